/*
 * Shows a list of CountryModel rows in a RecyclerView. onCreateViewHolder inflates country_item,
 * and MyViewHolder looks up the name and icon views once. onBindViewHolder then fills them from
 * the model at each position and wires the row's tap to the listener given at construction.
 */
package com.master.free.vpn.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.master.free.vpn.Model.CountryModel;
import com.master.free.vpn.R;

import java.util.List;

/**
 * One row a country, with its name and its signal or key icon; a tap on a row hands that row's
 * model to the listener.
 */
public class AdapterNew extends RecyclerView.Adapter<AdapterNew.MyViewHolder> {

    /**
     * The list is kept by reference, so the row count and contents follow later changes to it once
     * the adapter is notified.
     */
    private List<CountryModel> countryModelList;
    private MyViewHolder.RecyclerViewClickListener listener;

    public AdapterNew(List<CountryModel> countryModelList, MyViewHolder.RecyclerViewClickListener listener) {
        this.countryModelList = countryModelList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to itself; parent is passed so
        // the layout's params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CountryModel countryModel = countryModelList.get(position);
        holder.txtCountryName.setText(countryModel.getCountryName());
        holder.imgSignal.setImageResource(countryModel.getImageRes());
        // The click listener is set again on every bind, so a recycled row reports the model it
        // now shows, not the one it first showed.
        holder.itemView.setOnClickListener(v -> listener.onRecyclerClick(countryModel));
    }

    @Override
    public int getItemCount() {
        return countryModelList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtCountryName;
        ImageView imgSignal;

        MyViewHolder(View itemView) {
            super(itemView);
            txtCountryName = itemView.findViewById(R.id.txtCountryName);
            imgSignal = itemView.findViewById(R.id.imgSignal);
        }

        public interface RecyclerViewClickListener {
            void onRecyclerClick(CountryModel countryModel);
        }
    }
}
