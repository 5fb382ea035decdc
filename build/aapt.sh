#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class paths, and runs Debian's aapt over the app's and the libraries' resources: R for every
# package, the resource package Robolectric loads, and Robolectric's test_config.properties.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-ids/values
res=() pkgs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    # androidx.test's AARs serve the tests only.
    case $name in monitor-*|espresso-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d $out 2>/dev/null || true
    done
    if [ -d "$dir/res" ]; then
      # aapt1 fixes: <id name> items, format= on android: attrs in declare-styleable.
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
        -e 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' \
        -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' \
        -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    fi
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# Library layouts use @id/x before any declares it: declare them all.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  cat $T/aar/*/res/layout*/*.xml 2>/dev/null | grep -o '"@id/[A-Za-z0-9_]*"' | sort -u \
    | sed 's|"@id/\(.*\)"|  <item type="id" name="\1"/>|'
  echo '</resources>'
} > $T/aar-ids/values/ids.xml
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW \
  -S src/main/res "${res[@]}" -S $T/aar-ids -A src/main/assets \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
here=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$here/$T/resources.ap_
android_custom_package=com.ixvetec.wedding.frame
PROPS
