/*
 * Shows a fixed list of rows, each pairing a title string with a content string at the same index.
 * Callers fill the two lists through the varargs setters. Binding writes each row's pair into an
 * inflated charge-point description layout.
 */
package com.ixrenix.huahua.video.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.huahua.video.binding.ItemChargePointDesBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows title/content text pairs; the item count is the shorter of both lists.
 */
public class TextPairAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Owned by the adapter. The setters replace the contents in place, so these list objects stay
     * the same for the adapter's life.
     */
    private List<String> subtitles;
    private List<String> titles;

    private Context context;
    public TextPairAdapter(Context context){
        this.context = context;
        titles = new ArrayList<>();
        subtitles = new ArrayList<>();
    }

    /**
     * Copies the given values. Passing none empties the list, which brings the row count to zero.
     */
    public void setSubtitles(String... subtitles){
        this.subtitles.clear();
        this.subtitles.addAll(Arrays.asList(subtitles));
    }

    public void setTitles(String... titles){
        this.titles.clear();
        this.titles.addAll(Arrays.asList(titles));
    }

    @Override
    public int getItemCount() {
        // Example: three titles and two subtitles give two rows, and the third title is never
        // shown.
        return Math.min(titles.size(),subtitles.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextPairHolder textPairHolder= (TextPairHolder) holder;
        // A null or empty entry writes nothing, so that view keeps whatever text it already had.
        if(position<titles.size() && !TextUtils.isEmpty(titles.get(position))){
            textPairHolder.binding.itemTitle.setText(titles.get(position));
        }
        if(position<subtitles.size()&& !TextUtils.isEmpty(subtitles.get(position))){
            textPairHolder.binding.itemContent.setText(subtitles.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextPairHolder(ItemChargePointDesBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    public class TextPairHolder extends RecyclerView.ViewHolder{
        private ItemChargePointDesBinding binding;
        public TextPairHolder(ItemChargePointDesBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
