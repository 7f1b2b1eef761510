// Stand-in for the country picker library (not served here): a country with its code, name and a
// placeholder flag.
package e.n.a;

import java.util.Arrays;
import java.util.List;

public class a {

    public final String c, d;
    public final int f;

    public a(String code, String name, int flag) {
        c = code;
        d = name;
        f = flag;
    }

    public static List<a> a() {
        return Arrays.asList(new a("BR", "Brazil", R.drawable.flag_br), new a("DE", "Germany", R.drawable.flag_de),
                new a("IN", "India", R.drawable.flag_in), new a("GB", "United Kingdom", R.drawable.flag_gb),
                new a("US", "United States", R.drawable.flag_us));
    }
}
