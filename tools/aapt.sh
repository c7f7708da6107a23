#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar and runs aapt over the app's resources, the
# stand-ins' resources and the AARs' resources: writes R.java for the app and every AAR package,
# and target/resources.ap_ (resources, assets and manifest) for Robolectric.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/generated-sources/r"
res=""
pkgs=""
for aar in "$T"/aar/*.aar; do
  d="${aar%.aar}"
  # unpacked again when Maven copied another version of the AAR over it (names carry no version)
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && unzip -qo "../$(basename "$aar")")
    # aapt 1 does not know the <id> tag
    # nor a format on an android: attribute; and it wants ids declared before layouts use them
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"/>#<attr name="\1"/>#g' {} +
      ids=$(grep -rhoE '@\+id/[A-Za-z0-9_]+' "$d/res" | sort -u | sed 's#@+id/\(.*\)#<item type="id" name="\1"/>#')
      if [ -n "$ids" ]; then
        mkdir -p "$d/res/values" && printf '<resources>\n%s\n</resources>\n' "$ids" > "$d/res/values/aapt-ids.xml"
      fi
    fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
stubres=""
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
[ -d stubs/res ] && stubres="-S stubs/res"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res $stubres $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "${pkgs#:}"
