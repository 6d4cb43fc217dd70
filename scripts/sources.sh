#!/usr/bin/env bash
# Stages the sources that the build compiles: src/main/java less the first commit's files that
# are not compiled yet (not-compiled.txt: one path below src/main/java a line, # comments), into
# target/staged-java, the main source root of kotlinc and javac (see pom.xml). Run by
# exec-maven-plugin in generate-sources, from the module directory.
set -euo pipefail
out=target/staged-java
grep -v -e '^\s*#' -e '^\s*$' not-compiled.txt > target/not-compiled.lst || true
rm -rf "$out" && mkdir -p "$out"
(cd src/main/java && find . -type f -printf '%P\n' | grep -vxF -f ../../../target/not-compiled.lst | tar -cf - -T -) |
  tar -C "$out" -xf -   # tar keeps the files' times, so javac's stale-source check still works
echo "sources: $(find "$out" -type f | wc -l) files staged, $(wc -l < target/not-compiled.lst) left out"
