#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): Maven cannot put an AAR on the class
# path, so this unpacks each AAR that maven-dependency-plugin copied to <build>/aar, extracts its
# classes into <build>/classes, runs aapt over the app's res and each AAR's res to write the R classes,
# and writes the test_config.properties through which Robolectric loads the app's real resources.
set -euo pipefail
base=$1
out=$2
work=$out/aar-unpacked
gen=$out/generated-sources/r
manifest=$base/src/main/AndroidManifest.xml
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$out/classes" "$out/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
pkgs=()
for f in "$out"/aar/*.aar; do
    n=$work/$(basename "$f" .aar)
    mkdir -p "$n"
    unzip -qo "$f" -d "$n"
    for j in "$n"/classes.jar "$n"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$out/classes"
    done
    if [ -d "$n/res" ]; then
        res+=(-S "$n/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)")
    fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    --extra-packages "$extra" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=com.evtaria.chashangtong
PROPS
