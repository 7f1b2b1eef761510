// Stand-in for the country picker library (not served here): a dialog listing the countries; a
// tap tells the listener s0.
package e.n.a;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.List;

public class c_2 extends DialogFragment {

    public d_2 s0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<a> countries = a.a();
        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) names[i] = countries.get(i).d;
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("dialogTitle"))
                .setItems(names, (dialog, which) -> s0.onSelectCountry(countries.get(which)))
                .create();
    }
}
