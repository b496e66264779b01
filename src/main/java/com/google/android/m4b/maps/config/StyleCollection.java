package com.google.android.m4b.maps.config;

import com.google.android.m4b.maps.br.cc;

public interface StyleCollection extends cc {
    ClientConfig getStyles(int i);

    int getStylesCount();
}
