#!/usr/bin/env bash
# Build step, run by Maven before compiling: unpacks the AARs' classes onto the class paths, links
# the resources with aapt into R and a resource APK for Robolectric, and makes the
# kotlin-android-extensions compiler plugin loadable (Remap.java).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/aars $t/generated-sources/r
main=" $(tr ':' ' ' < $t/aars-main.txt) "
res=(); pkgs=()
dir() {  # the AAR's folder, named by the last part of its group too (two runtime-1.1.1.aar exist)
    echo $t/aars/$(basename "$(dirname "$(dirname "$(dirname "$1")")")")-$(basename "$1" .aar)
}
unpack() {  # aar, classes folder
    local d=$(dir "$1")
    [ -d "$d" ] || unzip -q -o "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$2"
    done
    return 0
}
for aar in $main; do
    unpack "$aar" $t/classes
    d=$(dir "$aar")
    # AndroidX resources repeat the support library's attrs, which aapt refuses; no code here uses them.
    case "$aar" in */androidx/*) continue ;; esac
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for aar in $(tr ':' ' ' < $t/aars-test.txt); do
    case "$main" in *" $aar "*) ;; *) unpack "$aar" $t/test-classes ;; esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res -S stubs/res "${res[@]}" -A src/main/assets \
    -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.milavio.youquan
PROPS
tools=$t/tools
[ -f $tools/android-extensions.jar ] || java -cp $tools/asm.jar:$tools/asm-commons.jar build/Remap.java \
    $tools/kotlin-android-extensions.jar $tools/android-extensions.jar
