#!/usr/bin/env bash
# Build step run by Maven (generate-sources). Maven copies the AARs to target/aar but puts none of
# them on a class path: this unpacks each one, puts its classes.jar into target/classes, and links
# its res/ with src/main/res by Debian's aapt, which writes the R classes (cn.dravilix.app.R, the
# SDK's com.lansator.dfsdk.R and each library's R) and target/app.ap_, the resource package that
# Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

res_args=(-S src/main/res)
packages=com.lansator.dfsdk
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "../$name.aar")
        # aapt v1 does not know the <id name="x"/> tag.
        if [ -f "$dir/res/values/values.xml" ]; then
            sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
        fi
    fi
    if [ -f "$dir/classes.jar" ] && [ ! -f "$T/classes/.unpacked-$name" ]; then
        (cd "$T/classes" && jar xf "../aar/$name/classes.jar" && rm -rf META-INF/MANIFEST.MF && touch ".unpacked-$name")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done

aapt package -f -m --auto-add-overlay \
    -J "$T/generated-sources/r" \
    -M src/main/AndroidManifest.xml \
    "${res_args[@]}" \
    -I "$FRAMEWORK" \
    --extra-packages "$packages" \
    -F "$T/app.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=cn.dravilix.app
PROPS
