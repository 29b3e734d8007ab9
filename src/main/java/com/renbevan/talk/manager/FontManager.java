package com.renbevan.talk.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.renbevan.talk.constants.KTConst;

/**
 * The app's own font (KTConst.FONT_NAME in the assets), loaded once and set on text views.
 */
public class FontManager {
    private static FontManager instance;
    /**
     * Loaded on the first setFont and kept for the process. Later contexts are never used to
     * reload it.
     */
    private Typeface typeface;

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /**
     * style is a Typeface style, such as Typeface.BOLD (1).
     */
    public void setFont(Context context, TextView view, int style) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), KTConst.FONT_NAME);
        }
        // The style is applied to this one loaded face, so Android may fake bold or italic.
        view.setTypeface(typeface, style);
    }
}
