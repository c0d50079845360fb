/*
 * Shows one row per language with only its display name. The rows come from the caller's list in
 * order, so a row's position is also its index in that list.
 */
package com.melrerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerel.R;
import com.melrerel.model.Language_Model;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Language_Model> arrayList;

    public LanguageAdapter(Context context, ArrayList<Language_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the name is bound; the keyword stays in the list for code that reads the item by
        // position.
        holder.tvLanguageName.setText(arrayList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLanguageName;

        ViewHolder(View itemView) {
            super(itemView);
            tvLanguageName = itemView.findViewById(R.id.tv_language_name);
        }
    }
}
