#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes in the class output and links every res/
# with aapt: R for the app and for each library package, and the resource apk Robolectric reads.
set -euo pipefail
aars=$1 rdir=$2 classes=$3 apk=$4
top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$rdir" "$classes"
res=() pkgs=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M "$top/src/main/AndroidManifest.xml" -A "$top/src/main/assets" -S "$top/src/main/res" "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$rdir" -F "$apk"
