/*
 * Text view that reveals text one character at a time. Each run of typeRunnable shows the first
 * index characters, increments index and reposts itself after characterDelay ms (500 by default)
 * while index is at most the text length. For example, "ab" steps through "", "a", "ab" and then
 * stops.
 */
package com.lib.chat.gpt.main.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TypeWriter extends AppCompatTextView {
    public CharSequence text;
    public int index;
    public long characterDelay = 500L;

    public Handler handler = new Handler();
    public Runnable typeRunnable = new Runnable() {

        @Override
        public void run() {
            setText(text.subSequence(0, index++));
            if (index <= text.length()) {
                handler.postDelayed(typeRunnable, characterDelay);
            }
        }
    };

    public TypeWriter(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Sets the delay between characters in milliseconds.
     */
    public void setCharacterDelay(long millis) {
        characterDelay = millis;
    }

}
