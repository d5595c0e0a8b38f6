#!/bin/bash
# Unpacks each AAR dependency (classes into target/classes, res/ beside) and links the app's
# resources with the AARs' through aapt into the R classes and the resource package that
# Robolectric loads (target/resources.ap_).
set -e
T="$1"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES_ARGS=()
PACKAGES="com.ss.android.newmedia:com.ss.android.essay.baseview:com.ss.android.essay.video:com.ss.android.essay.module_videoplay:com.bytedance.ugc.uikit:com.bytedance.ugc.resource:com.ss.android.essay.module.web:com.ss.android.essay.module.feedback:com.ss.android.essay.media.chooser"
for aar in "$T"/aars/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$T/aar/$name"
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/classes" -x "META-INF/*" 2>/dev/null || true; fi
        done
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        [ -n "$pkg" ] && PACKAGES="$PACKAGES:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -J "$T/generated-sources/r" \
    -M "$BASE/src/main/AndroidManifest.xml" \
    -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
    -A "$BASE/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$T/resources.ap_" \
    --extra-packages "$PACKAGES"
# The stand-in's hosts file for the tests, at the address the stand-in listens on (standin.ip).
sed "s/^127\.0\.0\.1/${2:-127.0.0.1}/" "$BASE/stubs/apiserver/hosts" > "$T/hosts"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=com.ss.android.essay.base
PROPS
