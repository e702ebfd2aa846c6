/*
 * Shows a list of fonts. When one is tapped, it loads the matching TTF from the app's assets and
 * applies it to the shared textActivity.editText. The loaded typeface is also kept in the static
 * typeface_last, so it stays readable after this fragment is gone.
 */
package com.mivitra.army.photosuit.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.adapters.Font_Adapter;
import com.mivitra.army.photosuit.ui.classes.FontClickListner;
import com.mivitra.army.photosuit.ui.classes.textActivity;

public class FontFragment extends Fragment implements FontClickListner {
    private Font_Adapter mAdapter;
    public static Typeface typeface_last;
    private int fontID = 40;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.font_fragment, container, false);

        RecyclerView list = view.findViewById(R.id.font_recycler);


        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        // The fragment passes itself as the FontClickListner, so taps in the adapter come back to
        // onItemClickListener.
        mAdapter = new Font_Adapter(fontID, getActivity(), this);
        list.setAdapter(mAdapter);
        list.setLayoutManager(llm);
        list.setHasFixedSize(true);
        return view;
    }

    @Override
    public void onItemClickListener(int Selected, View view) {
        // Builds the asset name from the tapped index, e.g. Selected 7 loads fonts/font7.ttf.
        String temp = "font" + Selected;
        // A missing asset or a detached fragment throws inside this block and the exception is
        // dropped, so the editor keeps its previous font and typeface_last is left unchanged.
        try {
            Typeface typeface_temp = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + temp + ".ttf");
            typeface_last = typeface_temp;
            textActivity.editText.setTypeface(typeface_temp);
        } catch (Exception ignore) {

        }


    }
}
