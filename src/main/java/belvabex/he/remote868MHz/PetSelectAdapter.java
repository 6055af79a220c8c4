/*
 * Shows a selectable list of pets, where each row is a checkbox with the pet's name next to a
 * swatch of its color. Tapping a row flips the checked flag on the PetItem itself. The caller that
 * passed the list in, or that reads getPetList, therefore sees the selection without any copy.
 */
package belvabex.he.remote868MHz;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import belvabex.he.remote868MHz.Model.PetItem;

public class PetSelectAdapter extends RecyclerView.Adapter<PetSelectAdapter.PetViewHolder> {

    private Context context;
    private ArrayList<PetItem> petList;

    /**
     * Returns the same list the adapter was built with, now carrying the checked flags set by
     * taps.
     */
    public ArrayList<PetItem> getPetList() {
        return petList;
    }

    public PetSelectAdapter(Context context, ArrayList<PetItem> petList) {
        this.context = context;
        this.petList = petList;
    }

    @Override
    public PetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_pet, parent, false);
        return new PetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PetViewHolder holder, int position) {
        final PetItem modelPet = petList.get(position);
        holder.cbPet.setText(modelPet.getName());
        // Color.parseColor throws IllegalArgumentException if the item's color string is not a
        // valid color.
        holder.vPetColor.setBackgroundColor(Color.parseColor(modelPet.getColor()));
        holder.cbPet.setChecked(modelPet.isChecked());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model changes first, and notifyDataSetChanged then rebinds every row, so
                // each checkbox is set from its item's flag.
                modelPet.setChecked(!modelPet.isChecked());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return petList.size();
    }

    class PetViewHolder extends RecyclerView.ViewHolder {
        View vPetColor;
        CheckBox cbPet;

        PetViewHolder(View itemView) {
            super(itemView);
            vPetColor = itemView.findViewById(R.id.vPetColor);
            cbPet = itemView.findViewById(R.id.cbPet);
        }
    }
}
