package com.google.android.gms.internal.ads;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.f_2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** Builds the app's alert dialogs: callers fill the params in d (an f_2), then a() creates the dialog. */
public class fw {
    public Context b;
    public int c;
    public Object d;
    public BufferedReader e;

    public fw(Context context) {
        this(context, 0);
    }

    public fw(Context context, int themeResId) {
        this.b = context;
        this.c = themeResId;
        this.d = new f_2();
    }

    /** Reads a stream line by line (mode 4: the level archive). */
    public fw(int mode, InputStream in) {
        this.c = mode;
        this.e = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    public final Dialog a() {
        f_2 params = (f_2) this.d;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.b, this.c);
        builder.setTitle(params.d);
        builder.setMessage(params.f);
        builder.setPositiveButton(params.g, params.h);
        builder.setNegativeButton(params.i, params.j);
        if (params.n != null) builder.setView(params.n);
        return builder.create();
    }
}
