/*
 * Builds the start screen and forwards button clicks to the hosting activity as indices 1 to 3
 * through OnSelectedButtonListener, so that activity must implement it. It also starts an AdsIcon
 * load and polls it on a Handler every 500 ms until its image arrives, then places that image in
 * the ImageView; touching the image opens the icon if it is loaded. The poll is removed in
 * onDestroy.
 */
package com.solritia.whistleforcatsimulator;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.solritia.appacheads.AdsIcon;

/*
Here we show start buttons and icon
*/
public class StartFragment extends Fragment implements View.OnClickListener, View.OnTouchListener
{

    AdsIcon solritiaIcon;
    Handler handler;
    Runnable iconRunnable;
    Bitmap iconImage;
    ImageView adsIconImage;
    boolean bitmapSet;


    public StartFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_start, container, false);
        adsIconImage = rootView.findViewById(R.id.imageViewIcon);
        adsIconImage.setOnTouchListener(this);
        // The icon must exist before the next two calls, which both use it, and adsIconImage must
        // already be found before the poll can set its bitmap.
        solritiaIcon = new AdsIcon();
        requestNewSolritiaIcon();
        iconInitialize();
        Button buttonStart = rootView.findViewById(R.id.buttonStart);
        buttonStart.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.ttf"));
        Button buttonMoreGames = rootView.findViewById(R.id.buttonMoreGames);
        buttonMoreGames.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.ttf"));
        Button buttonRate = rootView.findViewById(R.id.buttonRate);
        buttonRate.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.ttf"));
        buttonStart.setOnClickListener(this);
        buttonMoreGames.setOnClickListener(this);
        buttonRate.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v)
    {
        // An unknown id yields -1, which is still passed to the listener.
        int buttonIndex = translateIdToIndex(v.getId());
        // Throws ClassCastException if the hosting activity does not implement
        // OnSelectedButtonListener.
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onStartFragmentSelected(buttonIndex);
    }

    //Maps a button id to its index, -1 for unknown ids
    int translateIdToIndex(int id)
    {
        int index = -1;
        switch (id)
        {
            case R.id.buttonStart:
                index = 1;
                break;
            case R.id.buttonMoreGames:
                index = 2;
                break;
            case R.id.buttonRate:
                index = 3;
                break;
        }
        return index;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // Masking removes the pointer index bits, so ACTION_DOWN matches for any pointer.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK)
        {

            case MotionEvent.ACTION_DOWN:
                switch (view.getId())
                {
                    case R.id.imageViewIcon:
                        if (solritiaIcon.isLoaded())
                            solritiaIcon.show(getActivity().getSupportFragmentManager(), "tag");
                        break;
                }
                break;
        }
        // Returning false leaves the touch unconsumed, so later events of that gesture are not
        // delivered here.
        return false;
    }

    private void requestNewSolritiaIcon()
    {
        solritiaIcon.LoadAd("YOUR_SOLRITIA_AD_ID", getActivity().getApplicationContext());
    }

    private void iconInitialize()
    {
        // The callback returns false, so messages get default handling; this handler is only used
        // to post the polling runnable.
        handler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                return false;
            }
        });
        //Checks every 500 ms whether the icon image is loaded and shows it once.
        iconRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (solritiaIcon.isLoaded())
                    if (!bitmapSet)
                    {
                        iconImage = solritiaIcon.getImage();
                        if (iconImage != null)
                            if (!bitmapSet)
                            {
                                adsIconImage.setImageBitmap(iconImage);
                                // The flag makes the image be set once, so later polls skip it.
                                bitmapSet = true;
                            }
                    }
                // The runnable reposts itself whether or not the image is set, so polling runs
                // until onDestroy removes it.
                handler.postDelayed(this, 500);
            }
        };
        handler.post(iconRunnable);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The handler is null if onCreateView never ran, so there is nothing to remove.
        if (handler != null)
            handler.removeCallbacks(iconRunnable);
    }
}
