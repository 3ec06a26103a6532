package com.master.free.vpn.Adapter;

import com.master.free.vpn.Model.CountryModel;

import java.util.List;

/**
 * The premium list's adapter: the same rows as the free list's.
 */
public class AdapterNewPremium extends AdapterNew {

    public AdapterNewPremium(List<CountryModel> countryModelList, MyViewHolder.RecyclerViewClickListener listener) {
        super(countryModelList, listener);
    }
}
