/*
 * Lists quiz phrases in one of two forms chosen by the mode field: a text of chtName, or a button
 * that speaks enName through the shared SpeechPlayer. mode is read on each getView call. After
 * setMode, rows already on screen therefore keep their old form until the list rebinds them, for
 * example after notifyDataSetChanged.
 */
package com.zenlalix.dicksonphrase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenlalix.dicksonphrase.R;
import com.zenlalix.dicksonphrase.model.Phrase;
import com.zenlalix.dicksonphrase.util.SpeechPlayer;

/**
 * Quiz questions. Mode 0 shows each phrase's Chinese name; mode 1 shows a sound button that speaks
 * its English name instead.
 */
public class QuizListAdapter extends ArrayAdapter<Phrase> {
    /**
     * Defaults to 0; any value other than 0 gets the sound-button form.
     */
    private int mode;

    public QuizListAdapter(Context context) {
        super(context, 0);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void addItem(Phrase item) {
        add(item);
    }

    public void removeItem(int position) {
        // remove drops the first element equal to the argument. Phrase does not override equals,
        // so this removes the very instance at that position.
        remove(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_quiz, parent, false);
        }
        final Phrase item = getItem(position);
        TextView text = (TextView) convertView.findViewById(R.id.txt_quiz);
        ImageButton soundButton = (ImageButton) convertView.findViewById(R.id.btn_quiz_sound);
        // Both branches set the visibility of both views, because a recycled row may last have
        // been bound in the other mode.
        if (mode == 0) {
            text.setText(item.chtName);
            text.setVisibility(View.VISIBLE);
            soundButton.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.GONE);
            soundButton.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so a recycled button speaks the phrase of its
            // current row, not the one it was first bound to.
            soundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpeechPlayer.getInstance().speak(item.enName);
                }
            });
        }
        return convertView;
    }
}
