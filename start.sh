#!/usr/bin/env bash
# Builds the stand-ins and the app bundle, starts the SelriVik API stand-in, then the Cytoscape host
# stand-in with the app bundle loaded and the app's base URL pointing at the API stand-in.
set -euo pipefail
cd "$(dirname "$0")"
PORT="${SELRIVIK_API_PORT:-8765}"
mvn -q -f stubs install -DskipTests
mvn -q package -DskipTests
mvn -q -f stubs dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CLASSPATH="stubs/target/classes:$(cat stubs/target/classpath.txt)"
java -cp "$CLASSPATH" org.selrivik.stubs.api.SelriVikApiServer "$PORT" &
API_PID=$!
trap 'kill $API_PID' EXIT
until (echo > "/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; do sleep 0.2; done
java -Dselrivik.api.url="http://127.0.0.1:$PORT/api/json/" -cp "$CLASSPATH" org.selrivik.stubs.host.CytoscapeHost target/selrivik-1.0.0.jar
