#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, compiles the app's and the libraries'
# resources with Debian's aapt into R classes and one resource apk, and writes the config
# Robolectric reads. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/tmp" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/unpacked"
res=(-S src/main/res -S stubs/res) pkgs=(e.n.a)
for aar in "$T"/aar/test/*.aar; do
    name=$(basename "$aar" .aar) dir="$T/unpacked/$(basename "$aar" .aar)"
    out="$T/test-classes"
    [ -e "$T/aar/main/$name.aar" ] && out="$T/classes"
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
    [ "$out" = "$T/classes" ] || continue
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ]; then
        # aapt v1 reads neither <id name=".."/> nor a format on an android: attr in a styleable, and
        # API 29's framework lacks android:lStar (its R index is aliased to the library's lStar below).
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E -e '/<attr name="android:lStar"\/>/d' \
            -e 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
        res+=(-S "$dir/res")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
    -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
find "$T/generated-sources/r" -name R.java -exec sed -i -E \
    's#^(\s*public static final int ColorStateListItem_)lStar( = [0-9]+;)#&\n\1android_lStar\2#' {} +
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.garsazo.livevideo.randomvideochat.livetalkvideocall
EOF
