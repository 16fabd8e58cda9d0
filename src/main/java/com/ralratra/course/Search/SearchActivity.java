/*
 * Runs the search screen: a text box with a search button, a grid of fixed hot keywords, and a
 * list of past searches kept in the local cache. Searching from the box or tapping a hot keyword
 * moves that term to the front of the history, writes the whole history as JSON under the cache
 * key "search", then opens SearchResultActivity with the term as the "search" extra. Tapping a
 * history entry opens the same screen without changing the history. searche_list is the one list
 * shared by the history adapter, these handlers and the cache, and onResume reloads it from the
 * cache.
 */
package com.ralratra.course.Search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.R;
import com.ralratra.course.adapter.HotSearchGridAdapter;
import com.ralratra.course.util.CacheUtils;
import com.ralratra.course.util.EtUtils;
import com.ralratra.course.util.KeyBoardUtils;
import com.ralratra.course.view.MyListView;

import java.util.ArrayList;

public class SearchActivity extends BaseAcitivty{
    GridView gridView;
    /**
     * The history, newest first; it backs the history adapter, so it is cleared and refilled in
     * place rather than replaced.
     */
    ArrayList<SearchHistoryBean>searche_list=new ArrayList<>();
    /**
     * Hot keywords shown in the grid, looked up by grid position when a cell is tapped.
     */
    ArrayList<String> hot_list=new ArrayList<>();
    AdapterSearchHistory adapterSearchHistory;
    HotSearchGridAdapter hotSearchGridAdapter;
    TextView clean_history;
    ImageView searchimgclose;
    EditText search_edi;
    TextView tv_search;
    Gson gson;
    /**
     * The last JSON written to or read from the cache key "search".
     */
    String seach_json;
    MyListView lv_seach_history;

    /**
     * Passed to AdapterSearchHistory when the adapter is built in onResume; a message whose arg1
     * is 1 redraws the history list from searche_list.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1==1){
                adapterSearchHistory.notifyDataSetChanged();
            }

        }
    };
    /**
     * Decides in onResume whether to create and attach the history adapter; it starts false, so
     * the adapter exists by the end of the first onResume.
     */
    boolean is_enter=false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
            gson=new Gson();
            searchimgclose = (ImageView) findViewById(R.id.search_img_close);
            gridView = (GridView) findViewById(R.id.hot_search);
            clean_history= (TextView) findViewById(R.id.clean_history);
            search_edi= (EditText) findViewById(R.id.search_edi);
            tv_search= (TextView) findViewById(R.id.tv_search);
            lv_seach_history= (MyListView) findViewById(R.id.lv_seach_history);

            tv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When EtUtils.isEmpty reports the box empty, only a toast is shown; nothing
                    // is cached and no search starts.
                    if (EtUtils.isEmpty(search_edi)){
                        Toast.makeText(SearchActivity.this,"搜索内容不能为空",Toast.LENGTH_SHORT).show();
                    }else {
                        cacheAddress();
                    }
                }
            });

            findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the soft keyboard tied to the search box before the screen closes.
                    KeyBoardUtils.closeKeybord(search_edi,SearchActivity.this);
                    finish();
                }
            });
            searchimgclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search_edi.setText("");
                }
            });
            search_edi.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    temp = s;
                }
                // temp was set in onTextChanged, which runs before this callback, so the clear
                // button is visible only while the box holds text.
                @Override
                public void afterTextChanged(Editable s) {
                    if (temp.length() >0) {
                        searchimgclose.setVisibility(View.VISIBLE);
                    } else {
                        searchimgclose.setVisibility(View.INVISIBLE);
                    }
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Drops an existing history entry equal to the tapped keyword, so re-adding it
                    // at index 0 moves it to the front instead of duplicating it; for example,
                    // history [A, B] with a tap on B gives [B, A].
                    for (int i=0;i<searche_list.size();i++) {
                        if (hot_list.get(position).equals(searche_list.get(i).getSerach_name())) {
                            searche_list.remove(i);
                        }
                    }
                    //重新加上
                    searche_list.add(0,new SearchHistoryBean(hot_list.get(position)));
                    seach_json=gson.toJson(searche_list);
                    // The whole list is rewritten, so after each search the cache matches the
                    // in-memory history.
                    CacheUtils.putString(SearchActivity.this,"search",seach_json);
                    Intent intent=new Intent(SearchActivity.this,SearchResultActivity.class);
                    intent.putExtra("search",hot_list.get(position));
                    startActivity(intent);

                }
            });

        clean_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing writes an empty string to the cache, which onResume treats as no saved
                // history.
                if (searche_list.size()==0){
                    Toast.makeText(SearchActivity.this,"暂时没有历史数据",Toast.LENGTH_SHORT).show();
                }else {
                    searche_list.clear();
                    adapterSearchHistory.notifyDataSetChanged();
                    CacheUtils.putString(SearchActivity.this,"search","");
                }
            }
        });

        lv_seach_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(SearchActivity.this,SearchResultActivity.class);
                // A history tap reuses the stored term as is and leaves the history order
                // unchanged.
                intent.putExtra("search",searche_list.get(position).getSerach_name());
                startActivity(intent);
            }
        });
        getHotSearch();

    }


    /**
     * Trims the typed text and handles it the same way as a hot-keyword tap: remove any equal
     * entry, insert the term at the front, save the JSON, then open the results screen.
     */
    private void cacheAddress() {
        String search=search_edi.getText().toString().trim();
        for (int i=0;i<searche_list.size();i++) {
            if (search.equals(searche_list.get(i).getSerach_name())) {
                searche_list.remove(i);
            }
        }
        //重新加上
        searche_list.add(0,new SearchHistoryBean(search));
        seach_json=gson.toJson(searche_list);
        CacheUtils.putString(SearchActivity.this,"search",seach_json);
        Intent intent=new Intent(SearchActivity.this,SearchResultActivity.class);
        intent.putExtra("search",search);
        startActivity(intent);
    }
    @Override
    public void initFragment() {

    }
    @Override
    protected void onResume() {
        super.onResume();


        // The adapter is created only while is_enter is false, which holds on the first resume;
        // the flag flips on each resume.
        if (is_enter==false){
            is_enter=true;
            adapterSearchHistory=new AdapterSearchHistory(this,searche_list,handler);
            lv_seach_history.setAdapter(adapterSearchHistory);
        }else {
            is_enter=false;
        }
        // Reloads the history from the cache on every resume; an empty string, as written by
        // clear, leaves searche_list as it is.
        seach_json=CacheUtils.getString(this,"search","");
               if (seach_json!=null&&seach_json.length()>0){
                   ArrayList<SearchHistoryBean> list=gson.fromJson(seach_json, new TypeToken<ArrayList<SearchHistoryBean>>() {}.getType());
                   // Cleared and refilled rather than reassigned, because the adapter was given
                   // this same list object.
                   searche_list.clear();
                   searche_list.addAll(list);
                   adapterSearchHistory.notifyDataSetChanged();
               }

    }

    /**
     * Fills the grid with three fixed keywords; it is called once, from initViews.
     */
    private void getHotSearch() {
        hot_list.add("语文");
        hot_list.add("数学");
        hot_list.add("英语");
        hotSearchGridAdapter=new HotSearchGridAdapter(this,hot_list);
        gridView.setAdapter(hotSearchGridAdapter);
    }

}
