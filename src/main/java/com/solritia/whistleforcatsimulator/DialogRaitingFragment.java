/*
 * Displays a star-rating overlay whose star, send and back buttons report to the hosting activity
 * through onDialogRatingSelected. translateIdToIndex both restyles the views and picks the code
 * before the activity acts. Stars 1 to 3 fill that many stars, switch the background, reveal the
 * send button and text field, and return 3. Stars 4 and 5 fill their stars and return 1. Back
 * returns 4, and send swaps its image, shows a toast and returns 2. The button and layout fields
 * are set in onCreateView and read by translateIdToIndex on later clicks.
 */
package com.solritia.whistleforcatsimulator;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class DialogRaitingFragment extends Fragment implements View.OnClickListener {

    ImageButton btn_back;
    ImageButton btn_send;
    EditText edit;
    TextView textViewDialog;

    ImageButton btn_star1;
    ImageButton btn_star2;
    ImageButton btn_star3;
    ImageButton btn_star4;
    ImageButton btn_star5;

    PercentRelativeLayout dialogLayout;

    SoundPool sp;

    View rootView;

    @SuppressLint("WrongViewCast")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dialog_rating,container,false);

        edit = rootView.findViewById(R.id.Edit_text);
        dialogLayout = rootView.findViewById(R.id.dialogLayout);
        // A tap on the background returns -1, which has no case in onDialogRatingSelected, so it
        // changes nothing.
        dialogLayout.setOnClickListener(this);
        textViewDialog = rootView.findViewById(R.id.textViewDialog);
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(),  "font.ttf");
        textViewDialog.setTypeface(custom_font);

        btn_back = rootView.findViewById(R.id.btn_back);
        btn_star1 = rootView.findViewById(R.id.btn_star1);
        btn_star2 = rootView.findViewById(R.id.btn_star2);
        btn_star3 = rootView.findViewById(R.id.btn_star3);
        btn_star4 = rootView.findViewById(R.id.btn_star4);
        btn_star5 = rootView.findViewById(R.id.btn_star5);
        btn_send = rootView.findViewById(R.id.btn_send);

        btn_back.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_star1.setOnClickListener(this);
        btn_star2.setOnClickListener(this);
        btn_star3.setOnClickListener(this);
        btn_star4.setOnClickListener(this);
        btn_star5.setOnClickListener(this);

        return rootView;
    }

    public void onClick(View v) {
        int index = translateIdToIndex(v.getId());
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        // Codes the activity handles: 1 opens the store page and closes the dialog, 2 plays the
        // send sound and closes it, 4 just closes it; 3 and -1 leave it open.
        listener.onDialogRatingSelected(index);
    }

    /**
     * Stars only ever set star images to the filled drawable and never reset them, so tapping star
     * 3 and then star 1 still shows three filled stars.
     */
    int translateIdToIndex(int id) {
        int index = -1;
        switch (id) {
            case R.id.btn_star1:
                // Choosing 1 to 3 stars keeps the dialog open for written feedback: the send
                // button and text field become visible, and the activity ignores index 3.
                btn_star1.setBackgroundResource(R.drawable.star1);
                dialogLayout.setBackgroundResource(R.drawable.screen2);
                btn_send.setVisibility(View.VISIBLE);
                edit.setVisibility(View.VISIBLE);
                index = 3;
                break;
            case R.id.btn_star2:
                btn_star1.setBackgroundResource(R.drawable.star1);
                btn_star2.setBackgroundResource(R.drawable.star1);
                dialogLayout.setBackgroundResource(R.drawable.screen2);
                btn_send.setVisibility(View.VISIBLE);
                edit.setVisibility(View.VISIBLE);
                index = 3;
                break;
            case R.id.btn_star3:
                btn_star1.setBackgroundResource(R.drawable.star1);
                btn_star2.setBackgroundResource(R.drawable.star1);
                btn_star3.setBackgroundResource(R.drawable.star1);
                dialogLayout.setBackgroundResource(R.drawable.screen2);
                btn_send.setVisibility(View.VISIBLE);
                edit.setVisibility(View.VISIBLE);
                index = 3;
                break;
            case R.id.btn_star4:
                btn_star1.setBackgroundResource(R.drawable.star1);
                btn_star2.setBackgroundResource(R.drawable.star1);
                btn_star3.setBackgroundResource(R.drawable.star1);
                btn_star4.setBackgroundResource(R.drawable.star1);
                // Four or five stars return 1, which the activity turns into opening the store
                // page and removing the dialog.
                index = 1;
                break;
            case R.id.btn_star5:
                btn_star1.setBackgroundResource(R.drawable.star1);
                btn_star2.setBackgroundResource(R.drawable.star1);
                btn_star3.setBackgroundResource(R.drawable.star1);
                btn_star4.setBackgroundResource(R.drawable.star1);
                btn_star5.setBackgroundResource(R.drawable.star1);
                index = 1;
                break;
            case R.id.btn_back:
                index = 4;
                break;
            case R.id.btn_send:
                btn_send.setBackgroundResource(R.drawable.send2);
                // The toast confirms sending; for index 2 the activity then plays the send sound
                // and removes the dialog.
                Toast.makeText(getContext(),getString(R.string.send),Toast.LENGTH_SHORT).show();
                index = 2;
                break;
        }
        return index;
    }
}
