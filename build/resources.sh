#!/bin/bash
# Builds the resources (DESIGN.md): unpacks the AARs, builds the bundle's resources (002_com) into
# their own apk with package id 0x33 and ships it in the assets, then builds the base resources
# (001_com with the libraries' resources, package 0x7f) and the R classes that no source R holds.
set -e
cd "$(dirname "$0")/.."
FW=/usr/share/android-framework-res/framework-res.apk
T=target
rm -rf $T/aars $T/aar-files/*.tmp $T/generated-sources/r $T/bundle-gen $T/merged-assets
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r $T/bundle-gen $T/merged-assets
for f in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$f" .aar); mkdir -p "$d"
  (cd "$d" && jar xf "../../../$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd $T/classes && jar xf "../../$j")
  done
done
# Robolectric's own AARs (androidx.test) go on the test class path only
for f in $T/test-aar-files/*.aar; do
  (cd $T/test-classes && unzip -o -q "../../$f" classes.jar && jar xf classes.jar && rm classes.jar)
done
rm -rf $T/classes/META-INF

# The bundle (002_com): its own apk, package id set to 0x33, shipped in the base assets.
aapt package -f -m --auto-add-overlay -M 002_com/src/main/AndroidManifest.xml -S 002_com/src/main/res \
  -I $FW -J $T/bundle-gen -F $T/bundle-7f.ap_
mkdir -p $T/merged-assets/bundles
python3 build/repack.py $T/bundle-7f.ap_ $T/merged-assets/bundles/cloudbi-bundle.apk 0x33
[ -d 001_com/src/main/assets ] && cp -r 001_com/src/main/assets/. $T/merged-assets/

# The base (001_com) with every AAR's resources.
res=(-S 001_com/src/main/res); pk=(com.alibaba.dt.dchartlib com.taobao.update)
for d in $T/aars/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk+=("$p")
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M 001_com/src/main/AndroidManifest.xml "${res[@]}" \
  -I $FW -A $T/merged-assets -J $T/generated-sources/r --extra-packages "$extra" -F $T/base.ap_
# The first commit's R classes stay: drop the generated R of every package that has one.
for r in $(cd 001_com/src/main/java && find . -name R.java) $(cd 002_com/src/main/java && find . -name R.java); do
  rm -f "$T/generated-sources/r/$r"
done
