#!/usr/bin/env bash
# Compiles src/main/res, src/main/assets and the manifest with Debian's aapt into target/resources.ap_,
# the resource package that Robolectric loads. R.java stays the project's R: values/public.xml is
# generated from it for the resources res/ defines (and every id), so the compiled ids equal R.java's.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
r=src/main/java/com/syrorex/R.java
gen=target/generated-res
rm -rf "$gen" target/rtxt && mkdir -p "$gen/values" target/rtxt

# "type name id" for every resource in R.java
awk '/static final class/ { type = $5 } /static final int [A-Za-z_0-9]+=0x/ && type != "styleable" {
       split($5, a, "="); sub(/;.*/, "", a[2]); print type, a[1], a[2] }' "$r" > target/r-ids.txt

{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk '$1 == "id" { print "    <item type=\"id\" name=\"" $2 "\"/>" }' target/r-ids.txt
  echo '</resources>'; } > "$gen/values/ids.xml"

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
package() { aapt package -f -M src/main/AndroidManifest.xml -S "$gen" -S src/main/res --auto-add-overlay \
  "${assets[@]}" -I "$framework" "$@"; }

# first pass: which resources res/ defines
package --output-text-symbols target/rtxt -J target/rtxt -F target/pass1.ap_
awk '{ print $2, $3 }' target/rtxt/R.txt | sort -u > target/defined.txt

{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk 'NR == FNR { defined[$1 " " $2] = 1; next }
       ($1 " " $2) in defined { print "    <public type=\"" $1 "\" name=\"" $2 "\" id=\"" $3 "\"/>" }' \
      target/defined.txt target/r-ids.txt
  echo '</resources>'; } > "$gen/values/public.xml"

package -F target/resources.ap_
