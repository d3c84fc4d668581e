/*
 * Shows the shared country list in Constants.COUNTRIES as tappable rows of phone prefix and name,
 * and tracks which country is chosen. The choice starts as the current user's country id. A bound
 * row whose id matches it is painted gray and records its position. A tap moves the choice to that
 * row and repaints the list. Callers read the result back through the three getters.
 */
package com.page.eventmanagement.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Models.CountryModel;
import com.page.eventmanagement.R;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.MyViewHolder> {

    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt;
        public MyViewHolder(View view) {
            super(view);
            txt = view.findViewById(R.id.txt);
        }
    }

    /**
     * Stays -1 until the selected row has been bound or tapped, because both binding and clicking
     * set it.
     */
    private int selectedPosition =-1;
    private String selectedName;

    private  Integer selectedID;
  public CountryAdapter(Context context){

      this.context=context;
      // Preselects the country already stored on the current user, so that row is gray when the
      // list is first shown.
      selectedID=Constants.CURRENT_USER.getFkCountryId();


    }


    @NonNull
    @Override
    public CountryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.country_item, parent, false);

        return new CountryAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CountryAdapter.MyViewHolder holder, int position) {
        CountryModel country = Constants.COUNTRIES.get(position);

        // Rows are recycled, so every bind sets the background one way or the other; otherwise a
        // reused row could keep an old gray.
        if(country.getId()==selectedID){
            selectedPosition=position;
            holder.txt.setBackgroundColor(context.getResources().getColor(R.color.gray));

        }else holder.txt.setBackgroundColor(context.getResources().getColor(R.color.white));

        String rowText = country.getPhonePrefix()+" "+country.getName();
        holder.txt.setText(rowText);

        holder.txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedName = country.getPhonePrefix()+" "+country.getName();
                selectedID = country.getId();
                holder.txt.setBackgroundColor(context.getResources().getColor(R.color.gray));
                if (selectedPosition == position) {
                    holder.txt.setBackgroundColor(context.getResources().getColor(R.color.gray));
                }else {
                    // A tap on a different row rebinds the whole list, so the old row turns white
                    // and the tapped one, now matching selectedID, turns gray.
                    notifyDataSetChanged();
                    selectedPosition = position;
                }

            }
        });
    }

    /**
     * Null until a row is tapped, even though selectedID starts preset from the user.
     */
    public String getSelectedName(){
        return selectedName;
    }
    public int getSelectedPosition(){
        return selectedPosition;
    }

    public int getSelectedID(){
        return selectedID;
    }
    @Override
    public int getItemCount() {
        return Constants.COUNTRIES.size();
    }
}
