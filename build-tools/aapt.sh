#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml): unpacks the AndroidX/Material AARs that
# maven-dependency-plugin copied to target/aars, puts their classes where the compiler and the
# tests find them, links src/main/res, src/main/assets and the libraries' resources with Debian's
# aapt v1 into target/resources.ap_, writes the R classes to target/generated-sources/r, and tells
# Robolectric where the manifest and the resource package are.
set -euo pipefail
cd "$(dirname "$0")/.."
T="$PWD/target"
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

res_args=()
packages=()
for scope in main test; do
    out="$T/classes"
    [ "$scope" = test ] && out="$T/test-classes"
    for aar in "$T/aars/$scope"/*.aar; do
        name=$(basename "$aar" .aar)
        # The test copy holds every AAR; only the test-only ones go to the test classes.
        [ "$scope" = test ] && [ -e "$T/aars/main/$name.aar" ] && continue
        dir="$T/aar/$name"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
        done
        [ "$scope" = main ] && [ -d "$dir/res" ] || continue
        # Rewrite what aapt v1 rejects in these copies of the libraries' resources.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' \
            -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res_args+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --max-res-version 30 -0 "" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=is.vertical.actcoach
PROPS
