#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied to target/aars (and target/test-aars), puts their classes on the class path
# (target/classes) and makes R.java and the resource apk (target/resources.ap_) with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar $T/generated-sources/r
res=()
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    if [ -d "$d/res" ]; then
      # aapt1 can't read these forms: rewrite them in the unpacked copy
      find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"( ?/>|></id>)#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
# test libraries (androidx.test, which Robolectric uses): their classes go to the test class path
mkdir -p $T/test-classes
for aar in $T/test-aars/*.aar; do unzip -qo "$aar" classes.jar -d "$T/aar/test" && unzip -qo "$T/aar/test/classes.jar" -d $T/test-classes; done
pkgs=com.torvifen.mc.core:androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.constraintlayout.widget:androidx.coordinatorlayout:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.navigation:androidx.navigation.common:androidx.navigation.fragment:androidx.navigation.ui:androidx.recyclerview:androidx.savedstate:androidx.swiperefreshlayout:androidx.transition:com.google.android.material
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages $pkgs
