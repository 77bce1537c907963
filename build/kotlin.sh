#!/bin/bash
# Compiles the .kt files of src/main/java with the Kotlin Android Extensions compiler plugin (the
# `kotlinx.android.synthetic` view accessors). That plugin runs only on the embeddable compiler up to
# Kotlin 1.7, so this runs kotlinc 1.7.22 (target/kotlinc, copied by the pom) rather than the
# kotlin-maven-plugin.  Usage: kotlin.sh TARGET_DIR OUT_DIR [R_DIR]
set -e
t=$(realpath "$1"); out=$2; r=${3:-$t/generated-sources/r}
k=$t/kotlinc
stamp=$out/.kotlin-stamp
if [ -f "$stamp" ] && [ -z "$(find src/main/java stubs src/main/res -newer "$stamp" -print -quit)" ]; then
  echo "Kotlin classes up to date"; exit 0
fi
cp=$(tr ':' '\n' < "$t/cp-main.txt" | grep -v /kotlin-stdlib/ | paste -sd:)
java -cp "$(ls "$k"/*.jar | grep -v android-extensions | paste -sd:)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 1.8 -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn -nowarn -d "$out" \
  -cp "$t/aar-classes:$cp:$(ls "$k"/kotlin-stdlib-*.jar | paste -sd:)" \
  -Xplugin="$(ls "$k"/kotlin-android-extensions-*.jar)" \
  -P "plugin:org.jetbrains.kotlin.android:package=com.sellatia.fakao" \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;src/main/res" \
  $(find src/main/java -name '*.kt') src/main/java stubs "$r"
touch "$stamp"
