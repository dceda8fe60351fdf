#!/usr/bin/env bash
# Puts the AARs that copy-dependencies left in target/aar on the class path (their classes.jar
# unzipped into target/classes, androidx.test's into target/aar-test-classes) and compiles their
# resources with the app's into R and target/resources.ap_ with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p "$out/aar-x" "$out/classes" "$out/aar-test-classes" "$out/generated-sources/r"
res=()
packages=(com.obdera.baseui com.obdera.dldownload com.obdera.dlpermison)
for aar in "$out"/aar/*.aar "$out"/aar-test/*.aar; do
    [ -f "$aar" ] || continue
    dir="$out/aar-x/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    classes="$out/classes"
    case "$aar" in */aar-test/*) classes="$out/aar-test-classes" ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$classes" = "$out/classes" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
