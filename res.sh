#!/usr/bin/env bash
# Packs target/resources.ap_ for the tests; $1 is the local Maven repository.
set -euo pipefail
name() { tr A-Z/ a-z_ <<<"${1%.*}" | tr -cd a-z0-9_; }
mkdir -p target/res/drawable target/res/raw target/res/values target/monitor
cd target
for p in @react-navigation/elements@2.9.47 @expo/vector-icons@14.1.0; do
  d=node_modules/${p%@*}
  [ -d $d ] || { mkdir -p $d; tar xzf "$(npm pack -q $p | tail -1)" --strip-components=1 -C $d; }
done
for f in node_modules/@react-navigation/elements/lib/module/assets/{back-icon,back-icon-mask,clear-icon,close-icon,search-icon}.png
do cp $f res/drawable/$(name $f).png; done
for f in node_modules/@expo/vector-icons/build/vendor/react-native-vector-icons/Fonts/*.ttf
do cp $f res/raw/$(name $f).ttf; done
{ echo '<resources>'
  awk '/class [a-z]+ \{/ {t = $5} / int / {n = $4; if (t == "style") gsub("_", ".", n)
    printf "<public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n", t, n, $6}' ../src/main/java/com/selderex/app/R.java
  echo '</resources>'; } > res/values/public.xml
aapt package -f -M ../src/main/AndroidManifest.xml -S ../src/main/res -S res --auto-add-overlay \
  -I "$1/org/robolectric/android-all/14-robolectric-10818077/android-all-14-robolectric-10818077.jar" -F resources.ap_
unzip -oq "$1/androidx/test/monitor/1.8.0/monitor-1.8.0.aar" classes.jar -d monitor
