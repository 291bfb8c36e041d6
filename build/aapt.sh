#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes, the test ones
# into target/test-classes) and makes R and the resources APK with Debian's aapt.
# Usage: aapt.sh <project dir> <target dir>
set -euo pipefail
base="$1"; target="$2"
exploded="$target/aar-exploded"; gen="$target/generated-sources/r"
mkdir -p "$exploded" "$gen" "$target/classes" "$target/test-classes"

unpack() { # aar, classes folder
    local d="$exploded/$(basename "$1" .aar)"
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2"
    done
    return 0
}
for aar in "$target"/aar/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/test-classes"; done

# Resource folders: the app first, then each library before the ones it depends on.
res=(-S "$base/src/main/res"); packages=()
for name in design appcompat-v7 recyclerview-v7 transition animated-vector-drawable support-vector-drawable \
        support-core-ui support-fragment support-media-compat support-core-utils support-compat \
        library adapters volley ShortcutBadger; do
    d="$exploded/$name"
    [ -d "$d" ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" \
    -F "$target/resources.ap_"
# The sources hold com.beldelin.webeoc.mobi.Manifest already.
rm -f "$gen/com/beldelin/webeoc/mobi/Manifest.java"
