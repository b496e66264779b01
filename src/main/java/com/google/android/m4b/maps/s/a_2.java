package com.google.android.m4b.maps.s;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class a_2 {
  // Copies the whole input to the output and returns the number of bytes copied;
  // both streams are closed afterwards when close is set.
  public static long a(InputStream in, OutputStream out, boolean close, int unused) {
    try {
      byte[] buffer = new byte[1024];
      long total = 0L;
      try {
        while (true) {
          int read = in.read(buffer, 0, 1024);
          if (read == -1) {
            return total;
          }
          total += (long) read;
          out.write(buffer, 0, read);
        }
      } finally {
        if (close) {
          a(in);
          a(out);
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static void a(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException ignored) {
      }
    }
  }

  // Rethrows any throwable unchecked, so the copy method needs no throws clause.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
