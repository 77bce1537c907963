#!/bin/bash
# Compiles src/main/res with the AARs' resources into R (and ButterKnife's R2) and a resource package
# for Robolectric; puts the AARs' classes on the class path.  Usage: aapt.sh AAR_DIR TARGET_DIR [R_OUT]
set -e
aars=$(realpath "$1"); out=$(realpath "$2"); rout=${3:-$out/generated-sources/r}
app=com.sellatia.fakao
# every R package the code imports (ButterKnife's R2 is the same class under another name)
own="com.sellatia.main com.sellatia.classroom com.sellatia.shopcenter com.sellatia.user com.sellatia.course
com.sellatia.plan com.sellatia.mock com.sellatia.report com.sellatia.help com.sellatia.shop com.sellatia.base
com.sellatia.recite com.sellatia.baidunetdisk com.sellatia.merge com.sellatia.setting com.sellatia.usercenter
com.sellatia.download com.sellatia.live com.sellatia.classes com.sellatia.liveplayer com.sellatia.address
com.sellatia.infomation com.sellatia.search com.ralnedex.player com.sellatia.launch com.sellatia.notice
com.sellatia.livecourse com.sellatia.utils.utils"
r2="com.sellatia.main com.sellatia.classroom com.sellatia.user com.sellatia.report com.sellatia.course
com.sellatia.plan com.sellatia.help com.sellatia.shop com.sellatia.setting com.sellatia.mock com.sellatia.recite
com.sellatia.download com.sellatia.live com.sellatia.classes com.sellatia.notice com.sellatia.livecourse
com.sellatia.infomation com.sellatia.fakao"
args=(); pkgs=($own)
mkdir -p "$out/classes" "$out/aar-classes" "$rout"
for a in "$aars"/*.aar; do
  d="${a%.aar}"
  if [ ! -f "$d/.done" ]; then
    mkdir -p "$d"; (cd "$d" && unzip -qo "$a")
    # aapt reads ids only in the older <item type="id"> form
    [ -d "$d/res/values" ] && sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' "$d"/res/values/*.xml
    # nor a framework attr redeclared with a format, nor an id that a layout names before it is declared
    [ -d "$d/res/values" ] && sed -i -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" \(name="android:[^"]*"\)/<attr \1/g' "$d"/res/values/*.xml
    [ -d "$d/res/layout" ] && sed -i 's/"@id\//"@+id\//g' "$d"/res/layout*/*.xml
    [ -f "$d/classes.jar" ] && (cd "$out/aar-classes" && unzip -qo "$d/classes.jar")
    touch "$d/.done"
  fi
  # the old support library is there for libraries' classes only; androidx holds the resources
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case "$p" in android.support.*) continue;; esac
  [ -d "$d/res" ] && args+=(-S "$d/res")
  [ -d "$d/res" ] && [ -n "$p" ] && pkgs+=("$p")
done
cp -r "$out/aar-classes/." "$out/classes/"
# test-only AARs (Robolectric's androidx.test) go to the test class path
mkdir -p "$out/test-classes"
for a in "$out"/test-aars/*.aar; do [ -f "$a" ] && unzip -p "$a" classes.jar > "$out/t.jar" && (cd "$out/test-classes" && unzip -qo "$out/t.jar"); done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$rout" \
  --extra-packages "$extra" -F "$out/classes/resources.ap_"
for p in $r2; do
  d="$rout/${p//.//}"; sed -e 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done
mkdir -p "$out/classes/com/android/tools"
cat > "$out/classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/classes/resources.ap_
android_custom_package=$app
P
