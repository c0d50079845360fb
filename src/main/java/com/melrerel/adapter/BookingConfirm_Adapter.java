/*
 * Binds each booking item into a row inflated from item_booking. The adapter keeps the caller's
 * list itself, not a copy, so changes to it show only after the owner notifies the adapter.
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
import com.melrerel.model.BookingConfirmResponse;

import java.util.List;

/**
 * One row per booking: pickup, drop, date and fare.
 */
public class BookingConfirm_Adapter extends RecyclerView.Adapter<BookingConfirm_Adapter.ViewHolder> {
    private Context context;
    private List<BookingConfirmResponse.Data> list;

    public BookingConfirm_Adapter(Context context, List<BookingConfirmResponse.Data> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row gets the parent's layout
        // params but RecyclerView does the attaching.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_booking, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes the list directly, so the list must not shrink between getItemCount and
        // binding without a notify.
        BookingConfirmResponse.Data booking = list.get(position);
        holder.tvPickup.setText(booking.getPickup_address());
        holder.tvDrop.setText(booking.getDrop_address());
        holder.tvDate.setText(booking.getBooking_date());
        // The amount string is shown after a rupee sign without any formatting; a null amount
        // shows as "₹ null".
        holder.tvAmount.setText("₹ " + booking.getAmount());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the four text views once per row, so rebinding a recycled row does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPickup, tvDrop, tvDate, tvAmount;

        ViewHolder(View itemView) {
            super(itemView);
            tvPickup = itemView.findViewById(R.id.tv_pickup);
            tvDrop = itemView.findViewById(R.id.tv_drop);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvAmount = itemView.findViewById(R.id.tv_amount);
        }
    }
}
