/*
 * Shows the 26 frame drawables in a two-column grid and leads the user from a tapped frame to the
 * crop screen. loadFrameStates fills the item list and the shared AppLists.lockStates in step.
 * Positions listed in AppLists.lockedFrameIndices start locked unless their preference key says
 * otherwise. Tapping an unlocked frame opens a camera-or-gallery dialog; onActivityResult then
 * passes the image URI through CropSourceHolder and starts CropImageActivity. Tapping a locked
 * frame while online loads a rewarded video, and onRewarded stores the unlock in SharedPreferences
 * and clears the lock state.
 */
package com.midevex.snowphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.midevex.snowphotoframes.util.AdHelper;
import com.midevex.snowphotoframes.util.AppLists;
import com.midevex.snowphotoframes.crop.CropImageActivity;
import com.midevex.snowphotoframes.crop.CropSourceHolder;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FrameListFragment extends android.support.v4.app.Fragment
{
    RecyclerView recyclerView;
    FrameData frameData;
    LinearLayout cameraButton, galleryButton;
    /**
     * The two request codes let onActivityResult tell a camera result from a gallery result.
     */
    int cameraRequestCode= 121, galleryRequestCode= 212, screenHeight, screenWidth;
    View rootView;
    Context context;
    FrameAdapter adapter;
    /**
     * Static so the camera output path is still known when the result arrives; set by the camera
     * button and read in onActivityResult.
     */
    public static File imageFile;
    public static Bitmap previewBitmap;
    Uri imageUri;
    /**
     * When true, onResume re-reads the lock states from preferences and then clears the flag.
     */
    public static boolean needsRefresh;
    int []frameResIds={R.drawable.frame01,R.drawable.frame02,R.drawable.frame03,R.drawable.frame04,R.drawable.frame05,R.drawable.frame06,
    R.drawable.frame07,R.drawable.frame08,R.drawable.frame09,R.drawable.frame10, R.drawable.frame11, R.drawable.frame12,R.drawable.frame13,R.drawable.frame14
            ,R.drawable.frame15,R.drawable.frame16,R.drawable.frame17,R.drawable.frame18,R.drawable.frame19,R.drawable.frame20,R.drawable.frame21,
    R.drawable.frame22,R.drawable.frame23,R.drawable.frame24,R.drawable.frame25,R.drawable.frame26};
    List<Object> frameItems= new ArrayList<>();
    private com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;
    private ProgressDialog loadingDialog;
    AdHelper connectionChecker;
    boolean isOnline;
    /**
     * Lockable frame positions in the same order as AppLists.lockPreferenceKeys: the n-th position
     * here uses the n-th key.
     */
    ArrayList<Integer> lockedPositions=new ArrayList<>();
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.framelayout, container, false);
        lockedPositions = new ArrayList<>(Arrays.asList(AppLists.lockedFrameIndices));
        context= getActivity();
        // Reset before loadFrameStates, which only appends; otherwise the lists would hold stale
        // entries when the view is built again on this fragment.
        AppLists.lockStates=new ArrayList<>();
        frameItems.clear();
        // One boolean per lockable frame is kept in a private preferences file named after the
        // package. A missing key counts as locked (true).
        prefs=getActivity().getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefsEditor=prefs.edit();

        connectionChecker=new AdHelper(getActivity());
        isOnline=connectionChecker.isConnected();


        DisplayMetrics metrics= getResources().getDisplayMetrics();
        screenHeight= metrics.heightPixels;
        screenWidth= metrics.widthPixels;

        recyclerView= rootView.findViewById(R.id.card_recycler);
        recyclerView.setHasFixedSize(true);
        int gridColumns=2;
        GridLayoutManager manager=new GridLayoutManager(context, gridColumns);
        manager.setOrientation(GridLayoutManager.VERTICAL);

        // Must run before setItemViewCacheSize and the adapter, which both need the filled list;
        // the cache size then keeps all 26 card views alive.
        loadFrameStates();
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemViewCacheSize(frameItems.size());
        adapter=new FrameAdapter(context, frameItems, screenWidth, screenHeight);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerClickListener(context, recyclerView, new RecyclerClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View v, int pos) {
                try
                {
                    AppLists.selectedPosition=pos;
                    // pos indexes lockStates directly. This works because loadFrameStates adds
                    // exactly one state per item, in list order.
                    if(AppLists.lockStates.get(pos))//locked item
                    {
                        if(isOnline)
                        {
                            // The spinner blocks input until the ad listener dismisses it on load
                            // or failure. isOnline reflects the connection when the view was
                            // built, not at tap time.
                            loadingDialog.show();
                            FrameListFragment.this.rewardedAd.loadAd(getString(R.string.rewarded_video_ad_id), new AdRequest.Builder().build());
                        }
                        else
                            showNoInternetDialog();
                    }
                    else
                        showImageSourceDialog();
                }catch(Exception e) {
                    e.printStackTrace();
                    // Any failure here, such as an index outside lockStates, closes the spinner so
                    // the screen is not left blocked.
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onItemLongClick(View v, int pos) {}
        }));

        // The ad instance and dialog are created after the click listener is attached. Taps can
        // only arrive once onCreateView has returned, by which time both exist.
        rewardedAd= com.google.android.gms.ads.MobileAds.getRewardedVideoAdInstance(getActivity());
        loadingDialog= new ProgressDialog(context);
        loadingDialog.setMessage("Loading..");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        rewardedAd.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLeftApplication() {}
            @Override
            public void onRewardedVideoAdClosed() {}
            @Override
            public void onRewardedVideoStarted() {}
            @Override
            public void onRewardedVideoAdOpened() {}
            @Override
            public void onRewardedVideoAdLoaded() {
                // The spinner cannot be cancelled by the user, so it is dismissed here and in
                // onRewardedVideoAdFailedToLoad.
                rewardedAd.show();
                loadingDialog.dismiss();
            }
            @Override
            public void onRewardedVideoCompleted() {}
            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {loadingDialog.dismiss();}

            @Override
            public void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {
                // Reward the user.

                Log.e("click Position", "" + AppLists.selectedPosition);
                // Walks positions in order and counts lockable ones, so the counter is the index
                // of the current lockable position in both lockedPositions and lockPreferenceKeys.
                // Example: with lockable positions [3, 7] and a tap on 7, position 3 moves the
                // counter to 1. At position 7 entry 1 matches, so key 1 is set to false.
                int lockedPosArrayPosition = 0;
                for(int posTrack=0; posTrack<frameItems.size(); posTrack++)
                if(lockedPositions.contains(posTrack))//contains only those indices that were locked
                {
                    if(lockedPositions.get(lockedPosArrayPosition)==AppLists.selectedPosition)
                        prefsEditor.putBoolean(AppLists.lockPreferenceKeys[lockedPosArrayPosition], false);
                    ++lockedPosArrayPosition;
                }
                // commit writes synchronously, so the unlock is saved before lockStates is cleared
                // and the grid redrawn.
                prefsEditor.commit();
                // selectedPosition still holds the tapped frame that loaded this ad.
                AppLists.lockStates.set(AppLists.selectedPosition, false);
                adapter.notifyDataSetChanged();
            }
        });


        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { //callback after starting activityforresult for result.

        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode== cameraRequestCode && resultCode==Activity.RESULT_OK)
        {
            // imageFile is the static file set when the camera button was tapped. It is null when
            // the process was started again while the camera app was open, and the camera wrote
            // to the same fixed frame.jpg.
            if(imageFile==null)
                imageFile= new File(Environment.getExternalStorageDirectory(), "frame.jpg");
            // The camera output reaches the crop screen through the static CropSourceHolder
            // instead of an intent extra, with isCameraImage marking the camera as the source.
            Uri cameraImageUri= Uri.fromFile(imageFile);
            SplashScreen.isCameraImage=true;
            CropSourceHolder.sourceUri=cameraImageUri;
            Intent intent= new Intent(context, CropImageActivity.class);
            // CLEAR_TOP brings an existing CropImageActivity in the task to the front and drops
            // the activities above it, rather than stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent); //start the cropping activity
        }
        else if(requestCode== galleryRequestCode && resultCode== Activity.RESULT_OK)
        {
            try{
                SplashScreen.isCameraImage=false; //image picked from gallery
                Intent intent= new Intent(context, CropImageActivity.class);
                intent.putExtra("data", frameData);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // If data is null this throws before startActivity, so the crop screen is not
                // opened and the error is only logged.
                CropSourceHolder.sourceUri=data.getData();
                startActivity(intent);
            }       catch (Exception e)
            {
                e.printStackTrace();
                Log.e("Image  Error",  "****"+ e.getMessage());
            }
        }
}

    public void showNoInternetDialog() {
        AlertDialog.Builder builder;
        // The Material alert theme is only available from Lollipop on; older versions use the
        // default dialog theme.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }
        builder.setMessage("Sorry no internet connection please try again later");

        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }});
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.create();
        builder.show();
    }

    public void showImageSourceDialog()
    {
        // The source stays "not camera" until a camera result sets it to true in onActivityResult.
        SplashScreen.isCameraImage=false;
        Dialog dialog= new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.opencaremagarllerylayout);
        // Width is three quarters of the screen width and height is the width divided by 2.5; on a
        // 1080-pixel-wide screen that gives 810 by 432 pixels.
        dialog.getWindow().setLayout((screenWidth/4)*3, (int)(screenWidth/2.5));
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
        dialog.show();
        // Not cancelable, so only the cancel, camera or gallery buttons close the dialog.
        dialog.setCancelable(false);

        cameraButton=  dialog.findViewById(R.id.OpenCamera);
        galleryButton=  dialog.findViewById(R.id.OpenGallery);
        Button cancelBtn= dialog.findViewById(R.id.cancelimagegall);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // A fixed name in the external storage root means each capture overwrites the
                // last, and onActivityResult can rebuild the same path if imageFile is null.
                File dir = new File(Environment.getExternalStorageDirectory() + File.separator);
                imageFile = new File(dir, "frame.jpg");
                Log.e("Info", "file Path==>"+ imageFile.getAbsolutePath());
                imageUri = Uri.fromFile(imageFile);
                launchCameraIntent();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent galleryIntent= new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, galleryRequestCode);
            }
        });
    }

    public void launchCameraIntent(){

        android.content.Intent intent = new android.content.Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N)
           intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        else
        { // from Android N on, the output location is passed as a content URI
            File newFile = new File(imageUri.getPath());
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", newFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        }
        // Lets the receiving camera app read the passed URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // resolveActivity is null when no app handles the capture intent; then nothing starts and
        // the tap has no visible effect.
        if (intent.resolveActivity(context.getPackageManager()) != null)
            startActivityForResult(intent, cameraRequestCode);
    }

    public void loadFrameStates()
    {
        // Example: if lockedFrameIndices were {5, 9}, position 5 reads key 0, position 9 reads key
        // 1, and every other position gets false.
        for(int i=0, j=0; i<frameResIds.length; i++) //j tracks the lockedPos Array
        {
            frameItems.add(frameResIds[i]);
            if(lockedPositions.contains(i))//contains only those indices that were locked
            {
                AppLists.lockStates.add(prefs.getBoolean(AppLists.lockPreferenceKeys[j++], true));
            }
            else //position not locked
                AppLists.lockStates.add(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", ""+needsRefresh);
        if(needsRefresh)
        {
            // Each lockable position is paired with the key of the same index i. This relies on
            // lockStates having already been filled by onCreateView.
            for(int i=0; i<AppLists.lockedFrameIndices.length; i++)
                AppLists.lockStates.set( AppLists.lockedFrameIndices[i], prefs.getBoolean( AppLists.lockPreferenceKeys[i], true));
            adapter.notifyDataSetChanged();
            needsRefresh=false;
        }
        // Forwards the fragment lifecycle to the rewarded ad, matched by pause in onPause and
        // destroy in onDestroy.
        rewardedAd.resume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        rewardedAd.pause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rewardedAd.destroy(getActivity());
    }
}
