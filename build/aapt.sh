#!/bin/bash
# Unpacks the AARs that Maven copied to TARGET/aar, puts their classes beside the app's (the test
# libraries' beside the tests'), and runs aapt 1 once over the app's and the AARs' resources: R
# classes for the app and every AAR, and the resource apk that Robolectric loads.
set -e
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
res=(-S "$root/src/main/res")
packages=()
rm -rf "$target/aar/unpacked"
for kind in main test; do
    classes=$target/classes
    [ $kind = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target"/aar/$kind/*.aar; do
        dir=$target/aar/unpacked/$(basename "$aar" .aar)
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # The app's R classes come from aapt, not from the AARs' own R classes.
            [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$classes" -x '*/R.class' '*/R$*.class' 2>/dev/null || [ $? = 11 ]; }
        done
        if [ $kind = main ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M "$root/src/main/AndroidManifest.xml" "${res[@]}" -A "$root/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
