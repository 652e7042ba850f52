/*
 * Hosts the phrase app's main screen: a navigation drawer whose selections swap category fragments
 * in one container, plus the start-up work. onCreate wires the drawer, then initComponents sets up
 * ads, the database, settings, speech and the image loader, copies a CSV asset and starts a
 * background thread that pulls content updates. That thread reaches the UI only through the
 * handler, which shows and cancels the progress dialog. The drawer fragment calls
 * onNavigationDrawerItemSelected, which records the title that restoreActionBar later puts in the
 * action bar.
 */
package com.zenlalix.dicksonphrase;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenlalix.dicksonphrase.database.DatabaseConnection;
import com.zenlalix.dicksonphrase.database.DatabaseHelper;
import com.zenlalix.dicksonphrase.dialog.RecommendDialog;
import com.zenlalix.dicksonphrase.settings.SettingsStore;
import com.zenlalix.dicksonphrase.util.AssetCopier;
import com.zenlalix.dicksonphrase.util.HttpHelper;
import com.zenlalix.dicksonphrase.util.SpeechPlayer;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment navigationDrawerFragment;

    /**
     * Used to store the last screen title. For use in {@link #restoreActionBar()}.
     */
    private CharSequence title;

    /**
     * The fragment shown now; the next selection hides it, so only one category fragment is
     * visible while the others stay added.
     */
    private Fragment previousFragment;

	/**
	 * Time in ms of the last Back press that showed the toast; a second press within 2000 ms of it
	 * exits.
	 */
	private long lastBackPressedTime;

    /**
     * Created with the activity on the main thread, so runnables posted to it run there; the
     * worker thread uses it for every dialog and toast call.
     */
    private Handler handler = new Handler();
    private ProgressDialog progressDialog;
    /**
     * Runs on the thread started in initComponents. It first asks the server for the current data
     * version; only if that is above the stored version does it fetch three change sets, each
     * written in its own transaction, and it stores the new version when all three succeed. Rows
     * are matched by key and only updated, never inserted.
     */
    private Runnable updateDataRunnable = new Runnable() {
        @Override
        public void run() {
            String result;
            JSONArray root = null;
            // curVer is the version already applied; it is also sent as the c parameter with each
            // change-set request.
            int tCurVer, curVer = SettingsStore.getInstance().getVersion();
            int cho = 999;
            boolean updated = true;

            result = HttpHelper.fetchContent("http://phrases.example/app/getdata.php?cho=" + cho);
            try {
                root = new JSONArray(result);
                JSONObject resultObject = root.getJSONObject(0);
                tCurVer = resultObject.getInt("version");
            } catch (JSONException e) {
                Log.e("setData JSONException " + Integer.toString(cho), e.toString());
                tCurVer = 0;
            }

            // Example: stored version 3 and server version 5 gives 5 > 3, so the three blocks run
            // with c=3; a server version of 3 does nothing.
            if (tCurVer > curVer) {
                // The dialog must be built on the main thread, so it is posted rather than created
                // here.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog = new ProgressDialog(MainActivity.this);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setMessage(getString(R.string.msg_12));
                        progressDialog.show();
                    }
                });

                cho = 99990;
                result = HttpHelper.fetchContent("http://phrases.example/app/getdata.php?cho=" + cho + "&c=" + Integer.toString(curVer));
                // Phrase names: en_name and cht_name of DP_MPhrase rows keyed by pindex.
                DatabaseHelper.beginTransaction();
                try {
                    root = new JSONArray(result);

                    for (int i = 0; i < root.length(); i++) {
                        JSONObject resultObject = root.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        values.put("en_name", resultObject.getString("en_name"));
                        values.put("cht_name", resultObject.getString("cht_name"));
                        DatabaseHelper.update("DP_MPhrase", values, "pindex=?", new String[]{resultObject.getString("pindex")});
                    }

                    DatabaseHelper.endTransaction();
                } catch (JSONException e) {
                    DatabaseHelper.getDatabase().endTransaction();
                    updated = false;
                    Log.e("setData JSONException", e.toString());
                }

                // Explanation texts of DP_MExplain rows keyed by eid.
                cho = 99991;
                result = HttpHelper.fetchContent("http://phrases.example/app/getdata.php?cho=" + cho + "&c=" + Integer.toString(curVer));
                DatabaseHelper.beginTransaction();
                try {
                    root = new JSONArray(result);

                    for (int i = 0; i < root.length(); i++) {
                        JSONObject resultObject = root.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        values.put("explain", resultObject.getString("explain"));
                        DatabaseHelper.update("DP_MExplain", values, "eid=?", new String[]{resultObject.getString("eid")});
                    }

                    DatabaseHelper.endTransaction();
                } catch (JSONException e) {
                    DatabaseHelper.getDatabase().endTransaction();
                    updated = false;
                    Log.e("setData JSONException", e.toString());
                }

                // Example texts of DP_MExamples rows keyed by exid.
                cho = 99992;
                result = HttpHelper.fetchContent("http://phrases.example/app/getdata.php?cho=" + cho + "&c=" + Integer.toString(curVer));
                DatabaseHelper.beginTransaction();
                try {
                    root = new JSONArray(result);

                    for (int i = 0; i < root.length(); i++) {
                        JSONObject resultObject = root.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        values.put("exen", resultObject.getString("exen"));
                        values.put("excht", resultObject.getString("excht"));
                        DatabaseHelper.update("DP_MExamples", values, "exid=?", new String[]{resultObject.getString("exid")});
                    }

                    DatabaseHelper.endTransaction();
                } catch (JSONException e) {
                    DatabaseHelper.getDatabase().endTransaction();
                    updated = false;
                    Log.e("setData JSONException", e.toString());
                }

                // A block that failed was rolled back: the stored version stays, so the next start
                // asks for the same changes again.
                if (updated) {
                    SettingsStore.getInstance().setVersion(tCurVer);
                }
                // A final copy is needed because the anonymous runnable below cannot read the
                // non-final updated.
                final boolean done = updated;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the dialog in either outcome; the success toast shows only when
                        // all three blocks succeeded.
                        progressDialog.cancel();
                        if (done) {
                            Toast.makeText(getBaseContext(), getString(R.string.msg_18), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
    };

    /**
     * Order matters: SettingsStore must be initialised before its pitch and rate feed
     * SpeechPlayer, and both the database and settings must be ready before the update thread
     * starts, since that thread reads the stored version and writes tables.
     */
    private void initComponents() {
        AdHelper.loadInterstitial(this);
        AdHelper.showBanner(this);

        DatabaseHelper.init(this);
        SettingsStore.getInstance().init(this);
        int pitch = SettingsStore.getInstance().getPitch();
        int rate = SettingsStore.getInstance().getRate();
        SpeechPlayer.getInstance().init(this, Locale.ENGLISH, pitch, rate);

        AssetCopier assetCopier = new AssetCopier(this);
        try {
            // Copies english.csv into the Download folder under StoragePaths.externalDir; a
            // failure is only logged and start-up continues.
            assetCopier.copyAsset("english.csv", StoragePaths.externalDir.concat("/Download/"));
        } catch (IOException e) {
            Log.e("asset", e.getMessage());
        }

        new Thread(updateDataRunnable).start();

        // Default display options: images are cached in memory and on disk, decoded as RGB_565 to
        // halve memory per pixel against ARGB_8888, and drawn with corners rounded by 10 pixels.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();

        // LIFO processing serves the most recently requested image first, so rows just scrolled
        // into view load before older requests.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(this)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public void setSectionTitle(String title) {
        this.title = title;
    }

    /**
     * Reuses a fragment already added under the tag, which is the drawer item title, and otherwise
     * creates one by position, 0 to 6 mapping to Category0 to Category6, so each category is built
     * once and keeps its state across switches.
     */
    @Override
    public void onNavigationDrawerItemSelected(String _inFragmentTag, int _inPosition) {
        AdHelper.showInterstitial();
        Log.e("onNavigationDrawerItemSelected", _inFragmentTag + ":" + String.valueOf(_inPosition));
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        Fragment currentFragment = manager.findFragmentByTag(_inFragmentTag);
        if (currentFragment == null) {

            switch (_inPosition) {
                case 0:
                    currentFragment = new Category0TabFragment();
                    break;
                case 1:
                    currentFragment = new Category1TabFragment();
                    break;
                case 2:
                    currentFragment = new Category2TabFragment();
                    break;
                case 3:
                    currentFragment = new Category3TabFragment();
                    break;
                case 4:
                    currentFragment = new Category4TabFragment();
                    break;
                case 5:
                    currentFragment = new Category5TabFragment();
                    break;
                case 6:
                    currentFragment = new Category6TabFragment();
                    break;
            }
            transaction.add(R.id.container, currentFragment, _inFragmentTag);
        }

        Log.e("Main", currentFragment.getTag());
        // Hiding rather than replacing keeps the previous fragment's views and state alive.
        if (previousFragment != null) {
            transaction.hide(previousFragment);
        }

        if (currentFragment.isDetached()) {
            transaction.attach(currentFragment);
        }

        transaction.show(currentFragment);
        previousFragment = currentFragment;
        transaction.commit();
        // Stores the tag as the title that restoreActionBar shows.
        setSectionTitle(_inFragmentTag);
    }

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        title = getTitle();

        // Set up the drawer.
        navigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
        initComponents();

        // The dialog appears when the stored counter is a multiple of 6, e.g. 0, 6 or 12; the
        // increment below runs after the check, so counts 1 to 5 skip it.
        if ((SettingsStore.getInstance().getRecommend() % 6) == 0) {
            RecommendDialog dlgRecommend = new RecommendDialog(this);
            dlgRecommend.setCancelable(false);
            dlgRecommend.setTitle(R.string.action_recommend);
            dlgRecommend.show();
        }

        SettingsStore.getInstance().setRecommend(SettingsStore.getInstance().getRecommend() + 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With the drawer closed the action bar shows the section title; while it is open the
        // drawer fragment's onCreateOptionsMenu sets the app name instead. The drawer toggle
        // invalidates the menu on open and close, which re-runs this.
        if (!navigationDrawerFragment.isDrawerOpen()) {
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Releases the database connection and the speech engine before the activity goes away.
        DatabaseConnection.close();
        SpeechPlayer.getInstance().shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int _inKeyCode, KeyEvent _inEvent) {
        boolean ret = true;

        // Back first pops the fragment back stack; with nothing to pop it needs two presses.
        // Example: a press at t=0 shows the toast and stores 0; a press at t=1500 ms is within
        // 2000, so the app finishes and the process exits; a press at t=2500 would show the toast
        // again and restart the window.
        if (_inKeyCode == KeyEvent.KEYCODE_BACK && _inEvent.getAction() == KeyEvent.ACTION_DOWN) {
            FragmentManager manager = getSupportFragmentManager();
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
            } else {
                if (System.currentTimeMillis() - lastBackPressedTime > 2000) {
                    Toast.makeText(
                            getApplicationContext(),
                            "再按一次退出",
                            Toast.LENGTH_SHORT).show();
                    lastBackPressedTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
            }
        } else {
            ret = super.onKeyDown(_inKeyCode, _inEvent);
        }

        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
