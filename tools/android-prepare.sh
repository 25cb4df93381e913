#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources, after dependency:copy-dependencies
# has put every AAR into target/aar-files/.
#  1. unzip each AAR into target/aars/<group.artifact-version>/
#  2. unzip each AAR's classes.jar (+ libs/*.jar) into target/classes, so the AAR code
#     is on the compile, kapt and test class paths (Maven puts no AAR on a class path)
#  3. aapt: R.java for the app package and for every AAR package that has resources,
#     resources APK (binary resources for Robolectric)
#  4. Robolectric's com/android/tools/test_config.properties in target/test-classes
# usage: android-prepare.sh <basedir> <targetdir> <app.package>
set -euo pipefail
base=$1 target=$2 appPkg=$3
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aars=$target/aars gen=$target/generated-sources/r out=$target/android
classes=$target/classes
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip missing: apt-get install unzip" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$aars" "$gen" "$out"
mkdir -p "$aars" "$gen" "$out" "$classes"

resArgs=() pkgs=()
for f in "$target"/aar-files/main/*.aar "$target"/aar-files/test/*.aar; do
  [ -e "$f" ] || continue
  d=$aars/$(basename "$f" .aar)
  # main AARs' classes -> target/classes, test-scope AARs' (androidx.test:monitor...) -> target/test-classes
  case $f in */aar-files/test/*) dest=$target/test-classes ;; *) dest=$classes ;; esac
  mkdir -p "$dest"
  unzip -q -o "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
  done
  # AAR values are written by AGP's merger in aapt2 syntax; Debian's aapt (v1) rejects some:
  #  - <id name="x"/>  ("Found tag id where item is expected")  -> <item type="id" name="x"/>
  #  - <attr format="dimension" name="android:translationX"/> in a declare-styleable
  #    ("Attribute android:translationX has already been defined")  -> drop the format
  #  - <dimen name="x">30%</dimen> ("Fraction types not allowed") -> <item type="dimen" format="fraction">
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">(-?[0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  fi
  # only AARs with resources get an R class (code of an AAR without res never reads R)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ -f "$d/AndroidManifest.xml" ]; then
    resArgs+=(-S "$d/res")
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    # the first commit holds these two R classes itself (src/main/java/androidx/lifecycle/...)
    case $p in ""|"$appPkg"|androidx.lifecycle.ktx|androidx.lifecycle.viewmodel.ktx) ;; *) pkgs+=("$p") ;; esac
  fi
done
# Resource dirs for API levels above the framework aapt links against (-v30.. for Debian's
# API 29 framework-res.apk) reference attrs/colors it doesn't have (android:lStar,
# @android:color/system_neutral1_600): drop them; Robolectric then uses the lower-API variants.
fwApi=$(aapt dump badging "$fw" 2>/dev/null | sed -n "s/^sdkVersion:'\([0-9]*\)'/\1/p")
fwApi=${fwApi:-29}
for r in "$aars"/*/res/*-v[0-9]*; do
  [ -d "$r" ] || continue
  v=$(basename "$r" | grep -oE -- '-v[0-9]+$' | tr -dc 0-9)
  [ -n "$v" ] && [ "$v" -gt "$fwApi" ] && rm -rf "$r"
done

# aapt2-only <macro name="m">value</macro> (material >= 1.9): inline every @macro/m, drop the
# definitions ("Found tag macro where item is expected").  Forward @id/x references inside
# layouts (material 1.4 timepicker) -> @+id/x ("No resource found that matches @id/...").
# (file list on stdin, one perl process: macros defined in one file are used in others)
find "$aars" -path '*/res/*' -name '*.xml' -print0 | perl -e '
  my @f = do { local $/ = "\0"; map { chomp; $_ } <STDIN> };
  my %m; my $slurp = sub { open my $h, "<", $_[0] or die "$_[0]: $!"; local $/; <$h> };
  for my $f (@f) { my $t = $slurp->($f);
    while ($t =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}sg) { $m{$1} = $2 } }
  for my $f (@f) { my $t = $slurp->($f); my $o = $t;
    $t =~ s{^[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>[ \t]*\n?}{}smg;
    for (1..5) { $t =~ s{\@macro/([\w.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge }
    $t =~ s{="\@id/}{="\@+id/}g if $f =~ m{/res/layout[^/]*/};
    if ($t ne $o) { open my $w, ">", $f or die; print $w $t; close $w } }'
rm -f "$classes"/module-info.class "$classes"/META-INF/versions/*/module-info.class \
      "$target"/test-classes/module-info.class
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

assetArgs=()
[ -d "$base/src/main/assets" ] && assetArgs+=(-A "$base/src/main/assets")

cp "$base/src/main/AndroidManifest.xml" "$out/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$out/AndroidManifest.xml" \
  -S "$base/src/main/res" "${resArgs[@]}" \
  "${assetArgs[@]}" \
  -I "$fw" \
  -J "$gen" \
  --extra-packages "$extra" \
  --output-text-symbols "$out" \
  -F "$out/resources.ap_"

cfg=$target/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$out/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=$appPkg
EOF
echo "android-prepare: $(ls "$target"/aar-files/*/*.aar 2>/dev/null | wc -l) AARs, $(( ${#resArgs[@]} / 2 )) res dirs, R for $appPkg + $(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l) packages"
