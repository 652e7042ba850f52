/*
 * Imports user-defined phrases from a CSV file at a fixed external-storage path into the phrase
 * tables, and clears them again. The import runs in one database transaction. It continues
 * numbering after the latest view=0 pid, keeping new ids above 100000. For each CSV row it writes
 * one phrase, one explanation row and one attention row, plus up to two example rows. Clearing
 * deletes view=0 rows from the four tables. Both actions send a broadcast so listeners can reload,
 * and the path label is refreshed on every start.
 */
package com.zenlalix.dicksonphrase;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalix.dicksonphrase.database.DatabaseHelper;
import com.zenlalix.dicksonphrase.util.CsvReader;

import java.util.List;

public class ImportActivity extends AppCompatActivity {
    /**
     * Public and static, so the path is fixed when the class loads and is read again in onStart.
     */
    public static String csvPath = StoragePaths.externalDir.concat("/Download/english.csv");

    private TextView pathText;

    private View.OnClickListener importListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // The transaction opens before the pid lookup, and the finally block ends it on
                // every path. Without setTransactionSuccessful the writes are rolled back, so a
                // bad row cancels the whole import.
                DatabaseHelper.getDatabase().beginTransaction();
                String index = "";
                String sqlstring = "SELECT pid FROM DP_MPhrase WHERE view = ? ORDER BY pid DESC LIMIT 1";
                String[] selectionArgs = new String[]{"0"};

                // DESC with LIMIT 1 returns only the highest pid among view=0 rows.
                index = DatabaseHelper.queryValue(sqlstring, selectionArgs);

                // 最近ID
                int pid = Integer.valueOf(index == "" ? "1" : index);
                // 自定義課程編號大於100000
                if (pid < 100000) {
                    // Keeps custom ids above 100000: a latest pid of 42 becomes 100042, so the
                    // first imported row gets 100043, while a latest pid of 100050 gives 100051.
                    pid += 100000;
                }

                // 匯入資料
                List<List<String>> csvList = new CsvReader(csvPath).read();


                for (List<String> list : csvList) {
                    // Incrementing before use means every row gets a pid above the existing
                    // maximum.
                    ++pid;

                    ContentValues values = new ContentValues();
                    values.put("pid", pid);
                    values.put("pindex", pid);
                    // A row needs at least nine fields: 0 English title, 1 Chinese summary, 2
                    // explanation, 3 attention, 4/5 explanation example, 6/7 attention example, 8
                    // lesson. A shorter row throws, and the catch below rolls the import back.
                    values.put("lesson", list.get(8).toString());      //日課
                    values.put("en_name", list.get(0).toString());     //英文標題
                    values.put("cht_name", list.get(1).toString());    //中文摘要

                    DatabaseHelper.insert("DP_MPhrase", values);

                    ContentValues eValues = new ContentValues();
                    eValues.put("eindex", pid);
                    // no=1 matches the example rows' no=1, which is how DetailFragment pairs
                    // examples with this row.
                    eValues.put("no", 1);
                    eValues.put("explain", list.get(2).toString());     //說明
                    DatabaseHelper.insert("DP_MExplain", eValues);

                    ContentValues aValues = new ContentValues();
                    aValues.put("aindex", pid);
                    aValues.put("no", 1);
                    aValues.put("attention", list.get(3).toString());    //注意事項
                    DatabaseHelper.insert("DP_MAttention", aValues);

                    String exen = list.get(4).toString(); //詳細解說
                    // An empty English text skips the example, and column 5 is read only when
                    // column 4 has text.
                    if (exen != null && !exen.isEmpty()) {
                        ContentValues exValues = new ContentValues();
                        exValues.put("exindex", pid);
                        exValues.put("no", 1);
                        exValues.put("no_child", 1);
                        // Status "E" attaches this example to the explanation section; the
                        // attention example below uses "A".
                        exValues.put("status", "E");
                        exValues.put("exen", list.get(4).toString());      //詳細解說-英文
                        exValues.put("excht", list.get(5).toString());     //詳細解說-中文
                        DatabaseHelper.insert("DP_MExamples", exValues);
                    }

                    String aen = list.get(6).toString(); //詳細解說
                    if (aen != null && !aen.isEmpty()) {
                        ContentValues axValues = new ContentValues();
                        axValues.put("exindex", pid);
                        axValues.put("no", 1);
                        axValues.put("no_child", 1);
                        axValues.put("status", "A");
                        axValues.put("exen", list.get(6).toString());      //詳細解說-英文
                        axValues.put("excht", list.get(7).toString());     //詳細解說-中文
                        DatabaseHelper.insert("DP_MExamples", axValues);
                    }
                }

                // The transaction is marked successful only after every row has been written.
                DatabaseHelper.getDatabase().setTransactionSuccessful();

                Toast.makeText(getApplicationContext(), "匯入成功", Toast.LENGTH_SHORT).show();

                // Sends the same broadcast action as clearListener.
                Intent intent = new Intent("com.zenlalix.dicksonphrase.lession");
                sendBroadcast(intent);
            } catch (Exception e) {
                Log.e("click", e.getMessage());
                Toast.makeText(getApplicationContext(), "匯入失敗\n欄位不符或非UTF-8格式",
                        Toast.LENGTH_LONG).show();
            } finally {
                DatabaseHelper.getDatabase().endTransaction();
            }

        }
    };

    private View.OnClickListener clearListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each delete runs by itself and outside any transaction.
            DatabaseHelper.delete("DP_MPhrase", "view = ?", new String[]{
                    "0"});
            DatabaseHelper.delete("DP_MExplain", "view = ?", new String[]{
                    "0"});
            DatabaseHelper.delete("DP_MAttention", "view = ?", new String[]{
                    "0"});
            // 清除資料
            DatabaseHelper.delete("DP_MExamples", "view = ?", new String[]{
                    "0"});

            Toast.makeText(getApplicationContext(), "清除成功", Toast.LENGTH_SHORT)
                    .show();

            Intent intent = new Intent("com.zenlalix.dicksonphrase.lession");
            sendBroadcast(intent);
        }
    };

    private void initViews() {
        this.setContentView(R.layout.fragment_import);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(R.string.action_import);

        ((Button) findViewById(R.id.btn_import))
                .setOnClickListener(importListener);
        ((Button) findViewById(R.id.btn_filepath))
                .setOnClickListener(clearListener);

        pathText = (TextView) findViewById(R.id.txt_path);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Pops the fragment back stack if it has entries and otherwise finishes; the method
            // returns false in every case.
            case android.R.id.home:
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                } else {
                    finish();
                }
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (csvPath != null) {
            // The path is inserted into the msg_08 format string.
            pathText.setText(String.format(getString(R.string.msg_08), csvPath));
        }
    }
}
