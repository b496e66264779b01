#!/usr/bin/env bash
# Builds the stand-ins of the Vidyo native libraries for this machine (the JVM Robolectric runs in):
#   stubs/vidyo/native/build.sh <output dir>
# Writes libVidyoClientApp.so and libndkVideoClient.so; a JVM started with -Djava.library.path=<output dir>
# loads them where the sdk asks for "VidyoClientApp" and "ndkVideoClient".
set -euo pipefail
out=${1:?output dir}
here=$(cd "$(dirname "$0")" && pwd)
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
for lib in VidyoClientApp:vidyo_client_app ndkVideoClient:ndk_video_client; do
  gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$out/lib${lib%%:*}.so" "$here/${lib##*:}.c"
done
