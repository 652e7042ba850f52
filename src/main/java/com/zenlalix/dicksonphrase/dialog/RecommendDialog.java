/*
 * Shows a dialog listing recommended items that are downloaded as XML. onCreate builds the view
 * and starts a worker thread, which fetches and parses the feed into the recommends field. The
 * worker then posts back through handler, so rows are inflated and added on the thread that owns
 * the views. Each row opens its own link when tapped, and an item whose package matches the
 * running app's package is skipped.
 */
package com.zenlalix.dicksonphrase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlalix.dicksonphrase.R;
import com.zenlalix.dicksonphrase.util.XmlItemParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class RecommendDialog extends Dialog {

    /**
     * Feed location, fetched with a plain GET each time onCreate runs.
     */
    private final String recommendUrl = "https://files.example/recommend.xml?dl=0";
    /**
     * Written by the worker thread in loadRecommends and read in the posted callback. It stays
     * null when loading fails, which leaves the list empty.
     */
    private List<HashMap<String, String>> recommends;
    private Context context;
    private LinearLayout contentLayout;
    /**
     * Created with the dialog, so its posts run on the looper of the thread that constructed the
     * dialog.
     */
    private Handler handler = new Handler();

    public RecommendDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_recommend);

        contentLayout = (LinearLayout) findViewById(R.id.content);

        Button button = (Button) findViewById(R.id.dialog_about_btn_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Android forbids network I/O on the UI thread, so the download runs in its own thread and
        // only the view work is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadRecommends();

                // 取得完畢後放回 UI 主執行緒
                handler.post(new Runnable() {
                    public void run() {
                        if (recommends != null) {
                            for (final HashMap<String, String> item : recommends) {
                                // Skips the item whose package entry equals this app's package
                                // name, so the app never lists itself. An item with no package
                                // entry gives null here and is shown.
                                if (!context.getApplicationContext().getPackageName().equals(item.get("package"))) {
                                    View itemView;
                                    itemView = createItemView(item);
                                    contentLayout.addView(itemView);
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Inflates one row from the item's map, reading the keys url, icon, name and content. A
     * missing key yields null for that field.
     */
    private View createItemView(final HashMap<String, String> item) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.list_recommend, null);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.get("url")));
                // The activity is started from the application context, which is not an activity,
                // so Android requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
            }
        });

        ImageView imgIcon = (ImageView)convertView.findViewById(R.id.imgIcon);
        // ImageLoader loads the icon from the item's icon URL into the view asynchronously.
        ImageLoader.getInstance().displayImage(item.get("icon"), imgIcon);

        TextView txtTitle = (TextView)convertView.findViewById(R.id.txtTitle);
        txtTitle.setText(item.get("name"));

        TextView txtContent = (TextView)convertView.findViewById(R.id.txtContent);
        txtContent.setText(item.get("content"));

        return convertView;
    }

    /**
     * Opens a GET connection with a ten-second read timeout and hands the stream to XmlItemParser.
     * Any exception is logged, and recommends keeps its previous value.
     */
    private void loadRecommends() {
        XmlItemParser parser = new XmlItemParser();
        try {
            URL url = new URL(recommendUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            InputStream inputStream = conn.getInputStream();
            recommends = parser.parseItems(inputStream);
            inputStream.close();
            conn.disconnect();
        } catch (Exception e) {
            Log.e("update", e.getMessage());
        }
    }
}
