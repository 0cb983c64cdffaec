#!/usr/bin/env bash
# generate-sources step, run after dependency:copy-dependencies put every resolved AAR in target/aars/
# (compile/runtime scope) and target/test-aars/ (test scope). Unpacks the AARs' classes, runs Debian's aapt
# over the module's res plus every AAR's res, and writes Robolectric's test_config.properties.
# $1 = module folder; $2 = R packages, colon-separated: the app's R package first, then other packages it imports R from.
set -euo pipefail
B=${1:-$PWD}; T=$B/target
IFS=: read -r -a own <<< "${2:-}"
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$B/src/main/AndroidManifest.xml
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
explode() { # $1=foo.aar -> foo/ ; its classes.jar + libs/*.jar are unzipped into $2
  local d=${1%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  return 0
}
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(); pkgs=("${own[@]:1}")
for a in "$T"/aars/*.aar; do
  [ -f "$a" ] || continue
  explode "$a" "$T/classes"
  d=${a%.aar}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # newer AARs use the aapt2-only shorthand <id name="x"/>; aapt1 needs <item type="id" .../>
    grep -rlZ '<id name=' "$d/res" | xargs -0r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && pkgs+=("$(pkg_of "$d/AndroidManifest.xml")")   # library needs an R class
done
for a in "$T"/test-aars/*.aar; do [ -f "$a" ] && explode "$a" "$T/test-classes"; done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^$' | sort -u | paste -sd: -)
mkdir -p "$B/src/main/res"
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S "$B/src/main/res" "${res[@]}" \
  -I "$FW" ${own[0]:+--custom-package "${own[0]}"} ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=${own[0]:-$(pkg_of "$MANIFEST")}
PROPS
