/*
 * Sets up a two-page tabbed screen and asks for storage permission on Android 6.0 and later before
 * it builds the tabs. When ads are allowed, it also shows a banner and fetches three XML app
 * catalogues one after another. The fetch is a chain of AsyncTasks that share the static loadStage
 * counter and appNodes list. Each task parses one feed in the background, then on the main thread
 * files the entries into the list for the current stage, drops installed apps and starts the next
 * stage. The first list, appList, fills the four slots of the exit dialog shown on back press.
 * setupActivity sets the static appContext, screen size and lists that the other methods read, so
 * it must run first.
 */
package com.midevex.snowphotoframes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.midevex.snowphotoframes.util.AdHelper;
import com.midevex.snowphotoframes.util.AppInfo;
import com.midevex.snowphotoframes.util.AppLists;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Hosts the pager, the ad banner, the permission flow and the exit dialog; the catalogue state is
 * static so the static task class can reach it.
 */
@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity {
    private final int startPage = 0;
    static String frameAppsUrl = "http://catalog.example/pf2.xml";
    static String newAppsUrl = "http://catalog.example/newapps.xml";
    static String updateAppsUrl = "http://catalog.example/update.xml";
    public static Context appContext;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Raw entries of the second feed, before installed apps are filtered out into
     * AppLists.updateApps.
     */
    static ArrayList<AppInfo> updateAppsList = new ArrayList<AppInfo>();
    /**
     * Raw entries of the third feed, before installed apps are filtered out into AppLists.newApps.
     */
    static ArrayList<AppInfo> newAppsList = new ArrayList<AppInfo>();
    public static int pendingLoads = 0;
    /**
     * Stays null unless setupActivity runs with ads allowed; readers check for null before use.
     */
    public static ArrayList<AppInfo> appList = null;
    public static boolean loadFinished = false;
    /**
     * Stage of the catalogue chain: 0 fills appList, 1 fills updateAppsList, 2 fills newAppsList,
     * and any value above 2 means the chain is done.
     */
    static int loadStage;
    ViewPager viewPager;
    View tabView;
    RelativeLayout tabLayoutRoot;
    TextView tabText;
    Typeface tabTypeface;
    /**
     * Set once the user is sent to the app settings screen, so that onResume checks the permission
     * again on return.
     */
    boolean permissionDenied = false;
    public static Animation pulseAnimation;

    ArrayList<AppInfo> localApps = new ArrayList<>();
    /**
     * Texts for the custom tab views, by index; their order must match the fragments added in
     * setupPager.
     */
    public String[] tabTitles = {"Frames", "More Apps [AD]"};
    /**
     * Its length sets how many tabs setupTabViews decorates, so it must not exceed the number of
     * pager fragments.
     */
    private int[] tabIcons = {
            R.drawable.ic_stub,
            R.drawable.ic_stub
    };
    String selectImageKey = "SelectImage";
    int[] frameIds = {R.drawable.frame01, R.drawable.frame02, R.drawable.frame03};

    boolean adsEnabled;
    AdHelper adHelper;

    private Dialog exitDialog;
    private int dialogWidth;
    private int dialogHeight;

    /**
     * Builds a new list that leaves out any entry whose package is already installed; the input
     * list is not changed and an empty input gives an empty result.
     */
    public static ArrayList<AppInfo> removeInstalledApps(ArrayList<AppInfo> listToCheck) {

        ArrayList<AppInfo> tempAppList = new ArrayList<>();

        if (listToCheck.size() > 0) {
            for (int i = 0; i < listToCheck.size(); i++) {

                // The package name is the text after the first "=", so a url ending in
                // details?id=pkg yields pkg; a url with no "=" throws here.
                String[] split = listToCheck.get(i).getUrl().split("=");
                String currentUrlStr = split[1];

                Log.e("info ", "URl==>" + currentUrlStr);

                // dont Add Installed Apps to  list
                if (!AppLists.installedPackages.contains(currentUrlStr)) {
                    tempAppList.add(listToCheck.get(i));
                }
            }
        }

        return tempAppList;

    }

    /**
     * The fragment order sets the page index: page 0 is the frame list and page 1 is the second
     * tab, matching tabTitles.
     */
    private void setupPager(ViewPager pager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FrameListFragment(), "ONE");
        adapter.addFragment(new SecondTabFragment(), "TWO");
        pager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup is done in setupActivity.
        setupActivity();
    }

    /**
     * Keeps the fragments and their titles in two lists kept in step by addFragment; the page
     * count is the number of fragments added.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }


    private static boolean isSystemPackage(PackageInfo pkgInfo) {
        // A package counts as a system package when the FLAG_SYSTEM bit is set in its application
        // flags.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Returns the text of the first child element with this tag; a missing tag or an empty element
     * throws, and the caller catches the exception.
     */
    private static String getXmlText(String tag, Element e) {
        return e.getElementsByTagName(tag)
                .item(0).getChildNodes().item(0).getNodeValue();
    }


    /**
     * Reads appContext, so it may only be called after setupActivity has set it.
     */
    public static ArrayList<String> getInstalledPackageNames() {

        ArrayList<String> appNamesList = new ArrayList<String>();

        PackageManager pm = appContext.getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (!isSystemPackage(p)) {
                String appName = p.packageName;
                appNamesList.add(appName);
            }

        }

        return appNamesList;
    }

    /**
     * Written by the background parse and read by the next onPostExecute; the stages run one at a
     * time because each task is started only after the previous one has posted its result.
     */
    static NodeList appNodes;

    /**
     * One stage of the catalogue chain; a new task is needed for each stage because an AsyncTask
     * runs only once.
     */
    public static class AppsXmlTask extends AsyncTask<String, Void, Void> {
        protected Void parseAppsXml(String... params) {
            try {
                // The url is the first execute argument, one of the three feed urls.
                URL appsUrl = new URL(params[0]);
                DocumentBuilder db = DocumentBuilderFactory
                        .newInstance().newDocumentBuilder();
                try (InputStream appsStream = appsUrl.openStream()) {
                    Document doc = db.parse(new InputSource(appsStream));
                    doc.getDocumentElement().normalize();
                    // Keeps every app element; they are turned into AppInfo entries on the main
                    // thread.
                    appNodes = doc.getElementsByTagName("app");
                }
            } catch (Exception e) {
                // the previous stage's nodes must not be added again to this stage's list
                appNodes = null;
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        protected void handleAppsResult(Void result) {
            try {
                // When the parse failed, no entries are added, but the stage still advances below,
                // so the chain moves on to the next feed.
                if (appNodes != null) {
                    for (int i = 0; i < appNodes.getLength(); i++) {
                        Node nd = appNodes.item(i);
                        if (nd.getNodeType() == Node.ELEMENT_NODE) {
                            Element e = (Element) nd;
                            AppInfo item = new AppInfo();
                            // An app element without a name, url or image child throws here, and
                            // the outer catch then skips the stage increment, so no later stage
                            // starts.
                            item.setName(getXmlText("name", e));
                            item.setUrl(getXmlText("url", e));
                            item.setImage(getXmlText("image", e));

                            // loadStage is read for each entry but does not change inside the
                            // loop, so every entry of one feed goes to the same list.
                            ArrayList<AppInfo> targetList = loadStage == 0 ? appList : (loadStage == 1 ? updateAppsList
                                    : newAppsList);
                            targetList.add(item);
                        }
                    }
                    if (loadStage == 0) {
                        // keep only apps that are not installed, if at least four remain
                        ArrayList<AppInfo> tempList = MainActivity.removeInstalledApps(appList);
                        // The filtered list replaces appList only if it keeps at least four
                        // entries, the number of slots in the exit dialog. For example, 6 fetched
                        // apps with 3 installed leave 3, so all 6 are kept.
                        if (tempList.size() >= 4) {
                            appList.clear();
                            appList.addAll(tempList);
                        }
                    } else if (loadStage == 1) {
                        // The raw stage list stays unchanged; only its uninstalled entries are
                        // appended to the shared list.
                        AppLists.updateApps
                                .addAll(
                                        MainActivity.removeInstalledApps(updateAppsList));
                    } else if (loadStage == 2) {
                        AppLists.newApps
                                .addAll(MainActivity.removeInstalledApps(newAppsList));
                    }
                }
                // After stage 0 the value is 1 and the update feed starts; after stage 1 it is 2
                // and the new-apps feed starts; after stage 2 it is 3 and nothing more starts.
                loadStage++;

                if (loadStage <= 2) {
                    if (loadStage == 1) {
                        new AppsXmlTask().execute(updateAppsUrl);
                    } else {
                        new AppsXmlTask().execute(newAppsUrl);
                    }
                }

                // At stage 0 appList must be non-null, or the exception is caught below.
                Log.e("  Applist size ", "Arraylist size " + appList.size()
                        + " Utils.updateAppsList size" + AppLists.updateApps.size()
                        + " lastapps list2 " + AppLists.newApps.size());
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(String... arg0) {
            // Runs off the main thread and only stores the parsed nodes; building the lists is
            // left to onPostExecute on the main thread.
            return parseAppsXml(arg0);
        }

        @Override
        protected void onPostExecute(Void result) {
            handleAppsResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Restarts the whole chain from stage 0. It first empties every list the chain fills so that
     * the next run does not append to old entries.
     */
    public static void reloadApps() {

        loadStage = 0;
        // reinitialize
        if (appList != null) {
            if (appList.size() > 0) {
                appList.clear();
            }
        }
        if (AppLists.newApps != null) {
            if (AppLists.newApps.size() > 0) {
                AppLists.newApps.clear();
            }
        }
        if (AppLists.updateApps != null) {
            if (AppLists.updateApps.size() > 0) {
                AppLists.updateApps.clear();
            }
        }

        if (newAppsList != null) {
            if (newAppsList.size() > 0) {
                newAppsList.clear();
            }
        }
        if (updateAppsList != null) {
            if (updateAppsList.size() > 0) {
                updateAppsList.clear();
            }
        }

        // load apps list again.
        new AppsXmlTask().execute(frameAppsUrl);

    }

    /**
     * Cannot be dismissed by touch or back: the user either opens the settings screen or leaves
     * the activity.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        builder.setTitle("App requires Storage permissions to work perfectly..!");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Set before leaving so that onResume checks the permission again when the user
                // comes back.
                permissionDenied = true;
                dialog.dismiss();
                // Opens this app's own details page in the system settings, where the permission
                // can be granted by hand.
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts(
                        "package", getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();

    }

    /**
     * show Banner
     */
    private void showBannerAd() {
        try {
            // Setup and every resume call this: one banner serves the screen, and only one is loaded.
            if (((FrameLayout) findViewById(R.id.banner_main)).getChildCount() > 0) {
                return;
            }
            LinearLayout ll = (LinearLayout) findViewById(R.id.banner_lay);
            ll.setVisibility(View.VISIBLE);

            final RelativeLayout bannerspace_main = (RelativeLayout) findViewById(R.id.bannerspace_main);
            LayoutParams layoutParams = bannerspace_main
                    .getLayoutParams();
            // The banner area height comes from SplashScreen.scaleHeight with the value 5.
            layoutParams.height = SplashScreen.scaleHeight(5);

            // The ad view is created in code and added to the banner frame, and that frame's child
            // count is the guard at the top of this method.
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getResources().getString(
                    R.string.Banner_Ad_id));
            FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner_main);
            adContainer.addView(mAdView);

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = adRequestBuilder.build();
            mAdView.loadAd(adRequest);// load the ad to be shown

            Log.e("adview", mAdView.getAdUnitId());
        } catch (Exception e) {
            // Any failure while building the banner is only logged, so the screen still opens
            // without an ad.
            Log.e("Info", "MainActivity Ad Display Error" + e.getMessage());
        }
    }

    private TabLayout tabLayout;

    /**
     * Order matters here: appContext must be set before getInstalledPackageNames, the screen size
     * before setupTabs, and the layout before any findViewById.
     */
    public void setupActivity() {

        setContentView(R.layout.activity_main);

        loadStage = 0;
        // adsEnabled is taken from the helper once here, and the banner, the catalogue fetch,
        // onResume and onBackPressed all depend on it.
        adHelper = new AdHelper(this);

        adsEnabled = adHelper.canShowAds();
        // Pivot type 1 with 0.5 scales the view about its own centre, from full size down to 90%.
        // With a 300 ms duration and infinite reverse repeats it shrinks and grows back every 600
        // ms.
        pulseAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, 1, 0.5f, 1,
                0.5f);

        pulseAnimation.setDuration(300);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);

        appContext = this;
        // Must be filled before the first AppsXmlTask result, which filters against this list.
        AppLists.installedPackages = getInstalledPackageNames();
        Log.e("mobileAppInstalled", "" + AppLists.installedPackages.size());
        for (int i = 0 ; i < AppLists.installedPackages.size(); i++)
        {
            Log.e("names",""+AppLists.installedPackages);
        }

        if (adsEnabled) {
            // A fresh appList is made only when ads are allowed, so otherwise it stays null and
            // the exit dialog is never built.
            appList = new ArrayList<AppInfo>();

            AppLists.appEntries = new ArrayList<>();

            AppLists.updateApps = new ArrayList<AppInfo>();

            appList.clear();
            newAppsList.clear();
            updateAppsList.clear();
            AppLists.newApps.clear();
            AppLists.updateApps.clear();

            // Starts stage 0, which in turn starts the update and new-apps stages.
            new AppsXmlTask().execute(frameAppsUrl);

            showBannerAd();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The tab views use half of this width, so it must be set before setupTabs runs below.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Check permission if its Android >=M 6.0
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout =(TabLayout)findViewById(R.id.tabs);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the permission is already granted, the tabs are built at once; otherwise they
            // are built later from onRequestPermissionsResult or onResume.
            checkStoragePermission();
        } else {
            setupTabs();
        }


        if (adsEnabled) {
            // The guard in showBannerAd makes this second call return without adding another ad.
            showBannerAd();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        SpannableStringBuilder SS = new SpannableStringBuilder(
                getString(R.string.app_name));
        toolbar.setTitle(SS);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
    }

    /**
     * setupWithViewPager must run before setupTabViews, because the custom views are attached to
     * the tabs it creates.
     */
    public void setupTabs() {
        setupPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabViews();
    }

    Toolbar toolbar;


    /**
     * Each tab gets its own inflated view; the fields reassigned in the loop end up holding the
     * views of the last tab.
     */
    public void setupTabViews() {
        tabTypeface = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStdRoman.otf");

        for (int i = 0; i < tabIcons.length; i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            tabView = inflater.inflate(R.layout.tab_layout, null);

            tabLayoutRoot = (RelativeLayout) tabView.findViewById(R.id.mainTabLayout);
            // Two tabs at half the screen width each fill the whole width.
            tabLayoutRoot.getLayoutParams().width = screenWidth / 2;
            tabText = (TextView) tabView.findViewById(R.id.tabtext);
            tabText.setTypeface(tabTypeface);
            tabText.setText(tabTitles[i]);
            tabLayout.getTabAt(i).setCustomView(tabView);
        }
    }


    /**
     * Exit Dialog
     */
    public void showExitDialog() {
        // A new dialog is built on each back press, and the screen size is read again so that the
        // sizes follow the current orientation.
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_layout1);


        // set screen width and screen height
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;


        // set ratio for the dialog
        dialogWidth = screenWidth - (screenWidth / 10);
        dialogHeight = screenHeight - (screenHeight / 24);

        LinearLayout exitlinear = (LinearLayout) exitDialog
                .findViewById(R.id.exitlinear);
        LayoutParams exitParams = exitlinear.getLayoutParams();
        // With dialogHeight 1840 this is 1840 / 1.3 = 1415.38, truncated to 1415.
        exitParams.height = (int) (dialogHeight / 1.3);// set LinearLayout
        // height

        LinearLayout linear442 = (LinearLayout) exitDialog
                .findViewById(R.id.linear442);
        LayoutParams params2 = linear442.getLayoutParams();
        params2.width = dialogWidth;
        // With dialogHeight 1840: 1840 / 10 = 184, and the integer 1840 / 12 = 153 times 4.5 is
        // 688.5, truncated to 688, giving 872.
        params2.height = (dialogHeight / 10) + (int) ((dialogHeight / 12) * 4.5);

        LinearLayout linear2 = (LinearLayout) exitDialog
                .findViewById(R.id.linear22);
        LayoutParams paramslinear2 = linear2.getLayoutParams();
        paramslinear2.width = dialogWidth;
        // With dialogHeight 1840 the integer division gives 153, so the height is 918.
        paramslinear2.height = (dialogHeight / 12) * 6;

        RelativeLayout real12 = (RelativeLayout) exitDialog
                .findViewById(R.id.real12);
        LayoutParams realParams12 = real12.getLayoutParams();
        realParams12.width = dialogWidth;
        // With dialogHeight 1840: 1840 / 15 = 122 as an integer, and 1.8 * 122 = 219.6 is
        // truncated to 219.
        realParams12.height = (int) (1.8 * (dialogHeight / 15));

        RelativeLayout real22 = (RelativeLayout) exitDialog
                .findViewById(R.id.real22);
        LayoutParams realParams22 = real22.getLayoutParams();
        realParams22.width = dialogWidth;
        // With dialogHeight 1840 this is 1.5 * 122 = 183.
        realParams22.height = (int) (1.5 * (dialogHeight / 15));

        View view = exitDialog.findViewById(R.id.view2);
        view.getLayoutParams().width = dialogWidth;
        view.getLayoutParams().height = dialogHeight / 11;

        ImageView firstImage = (ImageView) exitDialog
                .findViewById(R.id.firstImage);
        // Each image is square at a third of the dialog width less 20 px; with dialogWidth 972
        // that is 304 px.
        firstImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        firstImage.getLayoutParams().height = (dialogWidth / 3) - 20;

        ImageView secondImage = (ImageView) exitDialog
                .findViewById(R.id.secondImage);
        secondImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        secondImage.getLayoutParams().height = (dialogWidth / 3) - 20;

        ImageView thirdImage = (ImageView) exitDialog
                .findViewById(R.id.thirdImage);
        thirdImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        thirdImage.getLayoutParams().height = (dialogWidth / 3) - 20;

        ImageView fourthImage = (ImageView) exitDialog
                .findViewById(R.id.fourthImage);
        fourthImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        fourthImage.getLayoutParams().height = (dialogWidth / 3) - 20;

        Button exitButton = (Button) exitDialog.findViewById(R.id.exitImage);
        // With dialogWidth 972 each button is 243 by 162 px.
        exitButton.getLayoutParams().width = (dialogWidth / 4);
        exitButton.getLayoutParams().height = (dialogWidth / 6);

        Button cancelButton = (Button) exitDialog
                .findViewById(R.id.cancelImage);
        cancelButton.getLayoutParams().width = (dialogWidth / 4);
        cancelButton.getLayoutParams().height = (dialogWidth / 6);

        // animations start here----------------------------
        firstImage.startAnimation(pulseAnimation);
        secondImage.startAnimation(pulseAnimation);
        thirdImage.startAnimation(pulseAnimation);
        fourthImage.startAnimation(pulseAnimation);

        // animations end here----------------------------
        TextView firstText = (TextView) exitDialog
                .findViewById(R.id.firstText);
        TextView secondText = (TextView) exitDialog
                .findViewById(R.id.secondText);
        TextView thirdText = (TextView) exitDialog
                .findViewById(R.id.thirdText);
        TextView fourthText = (TextView) exitDialog
                .findViewById(R.id.fourthText);
        // The four slots need four entries; with fewer, the layout's own texts and images stay as
        // they are.
        if (appList != null && appList.size() >= 4) {
            firstText.setText(appList.get(0).getName());
            secondText.setText(appList.get(1).getName());
            thirdText.setText(appList.get(2).getName());
            fourthText.setText(appList.get(3).getName());
        }
        // load the app images, showing the stub while loading or on error
        if (appList != null && appList.size() >= 4) {
            Glide.with(appContext).load(appList.get(0).getImage().toString()).placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub).into(firstImage);
            Glide.with(appContext).load(appList.get(1).getImage().toString()).placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub).into(secondImage);
            Glide.with(appContext).load(appList.get(2).getImage().toString()).placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub).into(thirdImage);
            Glide.with(appContext).load(appList.get(3).getImage().toString()).placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub).into(fourthImage);

            // start animations
            firstImage.startAnimation(pulseAnimation);
            secondImage.startAnimation(pulseAnimation);
            thirdImage.startAnimation(pulseAnimation);
            fourthImage.startAnimation(pulseAnimation);

        }

        if (adsEnabled) {
            if (appList != null && appList.size() >= 4) {
                // Each handler checks the list size again because appList is static and reloadApps
                // can empty it while the dialog is open.
                firstImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (appList != null && appList.size() >= 1) {
                            // Opens the entry's store url with whatever app handles ACTION_VIEW
                            // for it.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appList
                                    .get(0).getUrl()));
                            startActivity(i);
                        }
                    }
                });

                secondImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (appList != null && appList.size() >= 2) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appList
                                    .get(1).getUrl()));
                            startActivity(i);
                        }
                    }
                });
                thirdImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (appList != null && appList.size() >= 3) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appList
                                    .get(2).getUrl()));
                            startActivity(i);
                        }
                    }
                });
                fourthImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (appList != null && appList.size() >= 4) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appList
                                    .get(3).getUrl()));
                            startActivity(i);
                        }
                    }
                });

            }
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                exitDialog.dismiss();

            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The dialog is dismissed before finish so it is not left attached to a finishing
                // activity.
                exitDialog.dismiss();

                finish();
            }
        });
        // Back and outside touches do not close the dialog; only the two buttons do.
        exitDialog.setCancelable(false);
        exitDialog.show();
    }

    public boolean checkStoragePermission() {
        int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!(permissionCheck == PackageManager.PERMISSION_GRANTED)) {
            android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Request code 0 is the code onRequestPermissionsResult matches; the method returns
            // false and the tabs wait for that callback.
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);

            return false;
        } else {
            setupTabs();
            return true;
        }
    }
    @Override
    public void onBackPressed() {
        // With ads the exit dialog shows the catalogue apps and only its exit button closes the
        // screen; without ads, back closes the screen at once.
        if (adsEnabled) {
            showExitDialog();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent intent;
        int id = item.getItemId();
        if (id == R.id.more) {
            intent = new Intent(Intent.ACTION_VIEW);
            // Opens the store search for the publisher named in the query.
            intent.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
            startActivity(intent);
            return true;

        }
        if (id == R.id.action_like) {
            // Opens this app's own page in the store, built from the runtime package name.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + getPackageName()));
            startActivity(intent);
            return true;

        }
        if(id == R.id.action_albums){
            // No return follows, so this case falls through to the superclass call, whose result
            // is returned.
            startActivity(new Intent(this,Albums.class));
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            // Matches the request code passed in checkStoragePermission.
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupTabs();
                } else {
                    // A denial, or a cancelled request with empty results, leads to the dialog
                    // that sends the user to the settings screen or closes the activity.
                    showPermissionDialog();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the banner guard keeps this from adding a
        // second ad.
        if (adsEnabled) {
            showBannerAd();
        }
        // Only true after the user was sent to the settings screen from the permission dialog, so
        // an ordinary resume skips the check.
        if (permissionDenied) {
            int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!(permissionCheck == PackageManager.PERMISSION_GRANTED)) {
                // Still denied on return, so the same dialog is shown again.
                showPermissionDialog();
            } else{
                // granted in the settings: the tabs are set up once, not on every later resume
                permissionDenied = false;
                setupTabs();
        }
        }

    }


}
