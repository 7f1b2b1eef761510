// Stand-in for the country picker library (not served here): told the chosen country.
package e.n.a;

public interface d_2 {
    void onSelectCountry(a country);
}
