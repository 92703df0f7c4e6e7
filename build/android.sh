#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/SCOPE (main or test): their
# classes go where javac and the tests find them. For main, aapt then compiles the app's resources
# over the AARs' into R and the resource apk; for test, Robolectric is told where those are.
# Usage: android.sh main FRAMEWORK_RES_APK | android.sh test
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
scope=$1
classes=target/classes
[ "$scope" = test ] && classes=target/test-classes
mkdir -p "$classes"
for aar in target/aar/"$scope"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$classes"
    fi
done
if [ "$scope" = main ]; then
    res=(-S src/main/res)
    for dir in target/aar/main/*/res; do
        res+=(-S "$dir")
    done
    mkdir -p target/generated-sources/r
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$2" \
        -J target/generated-sources/r -F target/resources.ap_ \
        --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout
else
    mkdir -p "$classes/com/android/tools"
    cat > "$classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.selsalin.tipsmonopolyplus
PROPERTIES
fi
