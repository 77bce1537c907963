#!/bin/bash
# The start: builds, then runs the app under Robolectric from its launcher with the stand-in server
# (host/Start.java): prints the texts on screen and writes target/start.png.
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=com.sellatia.host.Start -Dsurefire.failIfNoSpecifiedTests=false \
  -DtrimStackTrace=false -Dsurefire.printSummary=false 2>&1 | grep -v '^\[\(INFO\|WARNING\)\]'
ls -l target/start.png
