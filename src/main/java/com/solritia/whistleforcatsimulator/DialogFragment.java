/*
 * Shows an overlay with NO and YES images and a text set in the font.ttf asset, and passes each
 * tap to the hosting activity. onClick casts getActivity() to OnSelectedButtonListener, and
 * translateIdToIndex turns the tapped view's id into 1 for NO, 2 for YES, or -1 for the background
 * layout.
 */
package com.solritia.whistleforcatsimulator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogFragment extends Fragment implements View.OnClickListener{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog,container,false);

        RelativeLayout dialogLayout = rootView.findViewById(R.id.dialogLayout);
        // Background taps give -1, which onDialogSelected has no case for, so they only play the
        // click sound.
        dialogLayout.setOnClickListener(this);

        ImageView imageViewNO = rootView.findViewById(R.id.imageViewNO);
        ImageView imageViewYES = rootView.findViewById(R.id.imageViewYES);
        TextView textView = rootView.findViewById(R.id.textViewDial);

        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(),  "font.ttf");
        textView.setTypeface(custom_font);

        imageViewNO.setOnClickListener(this);
        imageViewYES.setOnClickListener(this);

        return rootView;
    }

    public void onClick(View v) {
        int index = translateIdToIndex(v.getId());
        // Throws ClassCastException if the host activity does not implement the interface.
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onDialogSelected(index);
    }

    int translateIdToIndex(int id) {
        int index = -1;
        switch (id) {
            case R.id.imageViewNO:
                index = 1;
                break;
            case R.id.imageViewYES:
                index = 2;
                break;
        }
        return index;
    }
}
