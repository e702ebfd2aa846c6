#!/bin/bash
# Unpacks the AARs Maven copied, puts their classes on the class path and links all resources with aapt.
set -e
mkdir -p target/native && gcc -shared -fPIC -o target/native/libNativeImageProcessor.so stubs/native/NativeImageProcessor.c
t=target; rm -rf $t/aar; mkdir -p $t/aar $t/classes $t/generated-sources/r
res=(); pkgs=()
for f in $t/aar-files/*.aar; do
  d=$t/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
  if [ -d "$d/res" ]; then
    # aapt (v1) reads neither aapt2's <id> shorthand nor a format on a framework attribute
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's#<id name=#<item type="id" name=#g' -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
# aapt (v1) has no navigation type: the graphs are linked as xml
rm -rf $t/res; cp -r src/main/res $t/res
if [ -d $t/res/navigation ]; then mkdir -p $t/res/xml; mv $t/res/navigation/*.xml $t/res/xml/; rmdir $t/res/navigation; fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $t/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -A src/main/assets -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
r=$t/generated-sources/r/com/mivitra/army/photosuit/R.java
if [ -d src/main/res/navigation ]; then  # ... and R.navigation names the same ids
  ids=$(for f in src/main/res/navigation/*.xml; do n=$(basename "$f" .xml); sed -n "/ class xml {/,/^    }/p" $r | grep -o "int $n=0x[0-9a-f]*;"; done)
  sed -i '$d' $r; printf '    public static final class navigation {\n%s\n    }\n}\n' "$(echo "$ids" | sed 's/^/        public static final /')" >> $r
fi
