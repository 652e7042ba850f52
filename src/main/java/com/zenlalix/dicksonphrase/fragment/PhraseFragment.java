/*
 * Shows phrases for the view and category in the fragment arguments, with a search box that
 * filters them. onCreateView loads the first list with a posted query. The search button and a
 * broadcast receiver both replace the list contents and refill the shared SelectedPhrases in the
 * same order as the list. Tapping a row opens DetailActivity with the position, the current search
 * text, and the same view and category. onCreate registers the receiver and onDestroy unregisters
 * it.
 */
package com.zenlalix.dicksonphrase.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zenlalix.dicksonphrase.DetailActivity;
import com.zenlalix.dicksonphrase.R;
import com.zenlalix.dicksonphrase.adapter.PhraseAdapter;
import com.zenlalix.dicksonphrase.database.DatabaseHelper;
import com.zenlalix.dicksonphrase.model.Phrase;

import java.util.ArrayList;

public class PhraseFragment extends Fragment {
    private PhraseAdapter adapter;
    private String view;
    private String category;
    private ListView listView;
    private EditText searchEdit;
    private Button searchButton;
    private BroadcastReceiver receiver;
    /**
     * Taken from the activity in onCreateView and used to hide the keyboard after a search.
     */
    private InputMethodManager inputMethodManager;

    /**
     * The position goes to SelectedPhrases zero-based and to item_select one-based. where_select
     * carries the current search text, which is empty if nothing was typed.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
            SelectedPhrases.getInstance().setSelectedIndex(position);
            Intent intent = new Intent();
            intent.setClass(getActivity(), DetailActivity.class);
            // 取得選擇的位置
            intent.putExtra("item_select", position + 1);
            intent.putExtra("title", getString(R.string.phrase));
            intent.putExtra("where_select", searchEdit.getText().toString());
            intent.putExtra("category_select", category);
            intent.putExtra("view_select", view);
            startActivity(intent);
        }
    };

    /**
     * Reloads the list on the phrase action. refreshList runs the unfiltered query whatever the
     * search box holds.
     */
    private void registerPhraseReceiver() {
        IntentFilter filter = new IntentFilter("com.zenlalix.dicksonphrase.phrase");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshList();
            }
        };

        getActivity().registerReceiver(receiver, filter);
    }

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
            adapter.clearItems();

            // Wraps the text in % wildcards, as used by SQL LIKE, for a substring match. For
            // example, "take" becomes "%take%", and an empty box gives "%%", which matches any
            // non-null text.
            String options = "%" + searchEdit.getText().toString() + "%";

            // The arguments must match the search query's placeholders in this order: pattern,
            // view, category.
            ArrayList<Phrase> rows = DatabaseHelper.queryPhrases(getString(R.string.sql_phare_serch), new String[] {
                    options, view, category
                }, 0);
            SelectedPhrases.getInstance().clearItems();
            for (Phrase row : rows) {
                adapter.addItem(row);
                SelectedPhrases.getInstance().addItem(row);
            }
            adapter.notifyDataSetChanged();

            // Hides the keyboard using the window token of whichever view currently has focus in
            // the activity.
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            rows.clear();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("CustomP", "onCreateView");
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View root = inflater.inflate(R.layout.fragment_phrase_detail, container,
                false);

        searchEdit = (EditText) root.findViewById(R.id.editquery);
        // The search box and button are made visible here, in the layout this fragment shares with
        // FavoriteFragment.
        searchEdit.setVisibility(View.VISIBLE);
        searchButton = (Button) root.findViewById(R.id.btnSearch);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(searchClickListener);

        adapter = new PhraseAdapter(getActivity());
        Handler handler = new Handler();
        // The first load fills only the adapter. SelectedPhrases is refilled only by a search or
        // by refreshList.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Phrase> rows = DatabaseHelper.queryPhrases(getString(R.string.sql_phare), new String[] {view, category}, 0);
                for (Phrase row : rows) {
                    adapter.addItem(row);
                }
                adapter.notifyDataSetChanged();
                rows.clear();
            }
        });

        listView = (ListView) root.findViewById(R.id.listPhrase);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        return root;
    }

    /**
     * Clears and refills the adapter and SelectedPhrases in the same order. If the view is not
     * built yet, only SelectedPhrases is cleared.
     */
    public void refreshList() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Phrase> rows = DatabaseHelper.queryPhrases(getString(R.string.sql_phare), new String[] {view, category}, 0);
                SelectedPhrases.getInstance().clearItems();
                if (adapter != null) {
                    adapter.clearItems();
                    for (Phrase item : rows) {
                        adapter.addItem(item);
                        SelectedPhrases.getInstance().addItem(item);
                    }
                    adapter.notifyDataSetChanged();
                    rows.clear();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs arguments holding category and view, or this call throws.
        category = getArguments().getString("category");
        view = getArguments().getString("view");
        // 註冊接收器
        registerPhraseReceiver();
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }
}
