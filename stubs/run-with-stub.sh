#!/usr/bin/env bash
# Starts the replacement shop server (stubs/server) on STUB_IP:443 (default 127.0.0.1), runs the given
# command (default: mvn -B test), then stops the server. The tests' JVM resolves the app's host names
# through target/stub/hosts and trusts target/stub/stub.p12 (pom.xml, surefire argLine).
set -euo pipefail
cd "$(dirname "$0")/.."
ip=${STUB_IP:-127.0.0.1}
dir=target/stub
mkdir -p "$dir/classes"
sed "s/^127\.0\.0\.1 /$ip /" stubs/hosts > "$dir/hosts"
mvn -q -B dependency:build-classpath -Dmdep.includeArtifactIds=gson -Dmdep.outputFile="$dir/cp.txt" >/dev/null
javac -nowarn -cp "$(cat "$dir/cp.txt")" -d "$dir/classes" stubs/server/*.java
rm -f "$dir/server.log" # a log of an earlier run would read as ready before this server truncates it
java -Djava.awt.headless=true -cp "$dir/classes:$(cat "$dir/cp.txt")" StubServer "$ip" 443 "$dir/stub.p12" changeit stubs/hosts stubs/data.json > "$dir/server.log" 2>&1 &
pid=$!
trap 'kill "$pid" 2>/dev/null && wait "$pid" 2>/dev/null || true' EXIT
end=$((SECONDS + 120))
until grep -q ready "$dir/server.log" 2>/dev/null || [ "$SECONDS" -ge "$end" ]; do sleep 0.1; done
grep -q ready "$dir/server.log" || { echo "The replacement server did not start within 120 s; its log:"; cat "$dir/server.log"; exit 1; }
if [ $# -eq 0 ]; then set -- mvn -B test; fi
"$@"
