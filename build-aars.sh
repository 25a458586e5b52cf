#!/usr/bin/env bash
# Unpacks the AARs Maven copied into target/ (classes into target/classes and target/test-classes)
# and runs Debian's aapt over the app's and the libraries' resources to make R and resources.ap_.
set -euo pipefail
target="$1"; frameworkres="$2"; base="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
unpack() { # aar-dir out-dir
    for f in "$1"/*.aar; do
        [ -e "$f" ] || continue
        d="$target/aar/$(basename "$f" .aar)"
        if [ ! -d "$d" ]; then
            unzip -qo "$f" -d "$d"
            for j in "$d"/classes.jar "$d"/libs/*.jar; do
                if [ -e "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
            done
        fi
    done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"
# libraries first whose resources override their dependencies'
res=(); pkgs=()
for d in $(ls -d "$target"/aar/*/ | sort -r); do
    case "$d" in *appcompat*|*support-*|*design*|*recyclerview*|*transition*) continue;; esac
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
for n in design appcompat-v7 recyclerview-v7 transition support-compat support-core-ui support-media-compat; do
    d="$target/aar/$n-27.0.2"; if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
for d in "$target"/aar/*/; do
    if [ -s "$d/R.txt" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        if [ -n "$p" ]; then pkgs+=("$p"); fi
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
# the app's assets, and the webjar's jQuery under the name the exam paper page loads
rm -rf "$target/assets"; mkdir -p "$target/assets/scripts"; cp -r "$base/src/main/assets/." "$target/assets/"
cp "$target"/webjars/META-INF/resources/webjars/jquery/*/jquery.min.js "$target/assets/scripts/jquery-1.9.0.min.js"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$frameworkres" \
    -S "$base/src/main/res" "${res[@]}" ${extra:+--extra-packages "$extra"} -A "$target/assets" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
