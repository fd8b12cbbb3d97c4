package com.solvito.tiku.view;

import android.content.Context;
import android.widget.Toast;

/** The app's toast; duration 0 is short, any other long. */
public class MyToast {

    public static void show(Context context, String text, int duration) {
        // Toast.LENGTH_SHORT is 0 and LENGTH_LONG is 1, so both constants work here too.
        Toast.makeText(context, text, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
